/*
 * Drives MovieInfoActivity under Robolectric against the panel data that Panel provides, checking
 * the title, the trailer button, favorite toggling and the intent the play button starts for each
 * player setting. open builds the activity with an optional "id" extra and waits until the title
 * has text, since the movie loads asynchronously. play first stores selected_player, then opens
 * the movie, clicks play and returns the intent the activity tried to start. The tests rely on
 * movie 501 ("Voyage") having a trailer and 502 ("Harbour") having none.
 */
package com.elneren.wintv.ui.movie_info;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;
import android.widget.TextView;

import com.elneren.wintv.Panel;
import com.elneren.wintv.R;
import com.elneren.wintv.ui.vod_exo.VodActivity;
import com.elneren.wintv.ui.vod_vlc.VodVlcActivity;
import com.elneren.wintv.ui.youtube.YouTubePlayerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MovieInfoActivityTest extends Panel {

    private MovieInfoActivity open(String id) throws InterruptedException {
        Intent intent = new Intent(context(), MovieInfoActivity.class);
        if (id != null) {
            intent.putExtra("id", id);
        }
        MovieInfoActivity activity = Robolectric.buildActivity(MovieInfoActivity.class, intent).setup().get();
        // With a null id the title stays empty, so in withoutAnIdNothingLoads this condition is
        // never met.
        idle(() -> activity.binding.title.length() > 0);
        return activity;
    }

    private Intent play(String id, int player) throws InterruptedException {
        // commit writes the setting synchronously, so it is stored before open creates the
        // activity that reads it.
        settings().edit().putInt("selected_player", player).commit();
        MovieInfoActivity activity = open(id);
        activity.binding.playButton.performClick();
        // Robolectric removes the returned intent from the activity's queue and gives null when
        // nothing was started, which withoutAnIdNothingLoads relies on.
        return shadowOf(activity).getNextStartedActivity();
    }

    private static String label(MovieInfoActivity activity) {
        return activity.binding.favoriteButton.getText().toString();
    }

    @Test
    public void showsTheMovieAndItsTrailerWhenItHasOne() throws Exception {
        MovieInfoActivity activity = open("501");
        assertEquals("Voyage", activity.binding.title.getText().toString());
        assertEquals(activity.getString(R.string.add_favorite), label(activity));
        activity.binding.trailerButton.performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(YouTubePlayerActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("t.mp4", intent.getStringExtra("trailer_link"));
        // A second, separate activity is built for 502, which has no trailer, so the button is
        // hidden rather than left clickable.
        assertEquals(View.GONE, open("502").binding.trailerButton.getVisibility());
    }

    @Test
    public void withoutAnIdNothingLoads() throws Exception {
        MovieInfoActivity activity = open(null);
        assertNull(activity.viewModel.getMovieInfoLiveData().getValue());
        assertEquals("", activity.binding.title.getText().toString());
        activity.binding.playButton.performClick();
        activity.binding.favoriteButton.performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void favoriteButtonTogglesTheStoredStateAndItsLabel() throws Exception {
        MovieInfoActivity activity = open("501");
        activity.binding.favoriteButton.performClick();
        assertTrue(activity.viewModel.getRepository().isMovieFavorite("501"));
        assertEquals(activity.getString(R.string.remove_favorite), label(activity));
        // A freshly opened activity for 501 also shows the remove label, so the favorite state is
        // kept in the repository and not only in the first activity.
        assertEquals(activity.getString(R.string.remove_favorite), label(open("501")));
        activity.binding.favoriteButton.performClick();
        assertFalse(activity.viewModel.getRepository().isMovieFavorite("501"));
        assertEquals(activity.getString(R.string.add_favorite), label(activity));
    }

    @Test
    public void inAppPlayersGetTheBestNonEmptyLink() throws Exception {
        // Player 0 maps to the VLC-based in-app player and player 1 to the ExoPlayer one; 501
        // yields v1080.mp4 and 502 yields h480.mp4, the best link that is not empty.
        Intent intent = play("501", 0);
        assertEquals(VodVlcActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("v1080.mp4", intent.getStringExtra("stream_link"));
        // Building the player from the very intent checks that the stream name extra reaches its
        // tvStreamName view.
        Activity player = Robolectric.buildActivity(VodVlcActivity.class, intent).setup().get();
        assertEquals("Voyage", ((TextView) player.findViewById(R.id.tvStreamName)).getText().toString());

        intent = play("502", 1);
        assertEquals(VodActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("h480.mp4", intent.getStringExtra("stream_link"));
        assertEquals("Harbour", intent.getStringExtra("stream_name"));
    }

    @Test
    public void externalPlayersOpenTheLinkOrTheirStorePage() throws Exception {
        // Neither external app is installed yet, so players 2 and 3 get a market URI for their
        // store page instead of the stream.
        assertEquals("market://details?id=com.mxtech.videoplayer.ad", play("501", 2).getDataString());
        assertEquals("market://details?id=org.videolan.vlc", play("501", 3).getDataString());
        PackageInfo vlc = new PackageInfo();
        vlc.packageName = "org.videolan.vlc";
        // Once the shadow package manager lists VLC, player 3 targets that package and carries the
        // stream link as its data.
        shadowOf(context().getPackageManager()).installPackage(vlc);
        Intent intent = play("502", 3);
        assertEquals("org.videolan.vlc", intent.getPackage());
        assertEquals("h480.mp4", intent.getDataString());
    }
}
