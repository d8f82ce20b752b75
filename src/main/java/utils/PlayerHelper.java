/*
 * Sends a video link to one of two fixed external player packages, checks whether a package is
 * installed, or opens a package's store page.
 */
package utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

/**
 * Hands a link to an installed external player, or opens a player's store page.
 */
public final class PlayerHelper {
    public static boolean isAppInstalled(Context context, String packageName) {
        try {
            // The lookup throws NameNotFoundException for an absent package, which is read as not
            // installed.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static void playWithMxPlayer(Context context, Uri uri) {
        play(context, uri, "com.mxtech.videoplayer.ad");
    }

    public static void playWithVlc(Context context, Uri uri) {
        play(context, uri, "org.videolan.vlc");
    }

    private static void play(Context context, Uri uri, String packageName) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, "video/*");
        // setPackage limits the intent to that one app. If it is missing, startActivity throws
        // ActivityNotFoundException, which is not caught here.
        intent.setPackage(packageName);
        context.startActivity(intent);
    }

    public static void openInStore(Context context, String packageName) {
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
    }
}
