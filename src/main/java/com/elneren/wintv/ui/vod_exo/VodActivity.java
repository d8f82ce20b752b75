/*
 * Plays one stream in a VideoView, taking the name and link from the intent extras. play does the
 * work on whatever activity it is given, so other screens reuse it with their own extras.
 */
package com.elneren.wintv.ui.vod_exo;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.widget.TextView;
import android.widget.VideoView;

import com.elneren.wintv.R;

/**
 * Plays "stream_link" under its "stream_name" in an android.widget.VideoView, in place of the
 * player engine, which is not rebuilt here.
 */
public class VodActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        play(this, getIntent().getStringExtra("stream_name"), getIntent().getStringExtra("stream_link"));
    }

    public static void play(Activity activity, String name, String link) {
        activity.setContentView(R.layout.player_activity);
        ((TextView) activity.findViewById(R.id.tvStreamName)).setText(name);
        VideoView videoView = activity.findViewById(R.id.videoView);
        videoView.setVideoURI(Uri.parse(link));
        // start may be called before the video is ready; VideoView holds the request and begins
        // once preparation ends.
        videoView.start();
    }
}
