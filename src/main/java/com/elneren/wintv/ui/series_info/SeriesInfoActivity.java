/*
 * Shows the series info layout and writes the "id" extra of its intent into the id label. With no
 * such extra the label receives null and shows empty.
 */
package com.elneren.wintv.ui.series_info;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.elneren.wintv.R;

/**
 * Opened from the series grid with the series "id"; its poster takes the shared transition.
 */
public class SeriesInfoActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.series_info_activity);
        ((TextView) findViewById(R.id.tvSeriesId)).setText(getIntent().getStringExtra("id"));
    }
}
