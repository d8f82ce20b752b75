/*
 * Callback from SeriesViewModel to the screen once categories have arrived.
 */
package com.elneren.wintv.ui.series;

interface SeriesView {

    void onCategoriesLoaded();
}
