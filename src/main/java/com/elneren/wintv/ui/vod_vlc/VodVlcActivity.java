package com.elneren.wintv.ui.vod_vlc;

import com.elneren.wintv.ui.vod_exo.VodActivity;

/**
 * The VLC-engine player screen; the engine is not rebuilt here, so it plays as VodActivity does.
 */
public class VodVlcActivity extends VodActivity {
}
