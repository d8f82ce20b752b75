/*
 * Callbacks the live view model uses to change what the screen shows.
 */
package com.elneren.wintv.ui.live;

interface LiveView {
    void showCategories();

    void hideLoadingView();

    void showLoadingView();

    void showContent();

    void showRetryView();
}
