/*
 * Plays the "trailer_link" extra through VodActivity.play, passing the link twice so it is both
 * the name shown and the URI played.
 */
package com.elneren.wintv.ui.youtube;

import android.app.Activity;
import android.os.Bundle;

import com.elneren.wintv.ui.vod_exo.VodActivity;

/**
 * Plays the "trailer_link"; the YouTube player is not rebuilt here, so a VideoView plays it.
 */
public class YouTubePlayerActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String link = getIntent().getStringExtra("trailer_link");
        VodActivity.play(this, link, link);
    }
}
