/*
 * Runs as a JUnit test but serves as a tool. It starts a local panel server from a catalogue file,
 * opens the chosen screen in Robolectric, waits for loading, prints every visible non-empty text,
 * then draws the window into a PNG. System properties pick the catalogue, the screen, an optional
 * id extra and the output file.
 */
package com.elneren.wintv;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elneren.wintv.ui.live.LiveActivity;
import com.elneren.wintv.ui.movie_info.MovieInfoActivity;
import com.elneren.wintv.ui.series.SeriesActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * Opens one screen against the panel stand-in, prints the texts it shows and writes a PNG of its
 * window: mvn -q test -Dtest=Launch -Dscreen=live|series|movie [-Did=...] [-Dpng=screen.png]
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch {
    @Test
    public void launch() throws Exception {
        Panel.start(System.getProperty("catalogue", "stubs/catalogue.json"));
        String screen = System.getProperty("screen", "live");
        // "series" and "movie" pick those screens; any other value, or none, opens the live
        // screen.
        Class<? extends Activity> type = screen.equals("series") ? SeriesActivity.class
                : screen.equals("movie") ? MovieInfoActivity.class : LiveActivity.class;
        Intent intent = new Intent(Panel.context(), type);
        if (System.getProperty("id") != null) {
            intent.putExtra("id", System.getProperty("id"));
        }
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        // The condition never holds, so this always waits the full five seconds for panel loads to
        // finish.
        Panel.idle(() -> false);
        View window = activity.getWindow().getDecorView();
        print(window);
        Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        // Native graphics mode makes draw produce real pixels. PNG is lossless, so the quality of
        // 100 is ignored.
        window.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(System.getProperty("png", screen + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    private static void print(View view) {
        // A hidden view is skipped along with all its children, and texts print in depth-first
        // order.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
