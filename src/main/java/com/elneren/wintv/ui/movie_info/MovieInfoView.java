/*
 * Click callbacks the movie info view model forwards to its screen.
 */
package com.elneren.wintv.ui.movie_info;

interface MovieInfoView {
    void onFavoriteClick();
    void onPlayClick();
    void onTrailerClick();
}
