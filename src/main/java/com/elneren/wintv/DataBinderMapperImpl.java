/*
 * Picks the binding class for a layout id and builds it around the given root view.
 * series_activity and activity_live get their own bindings; every other id falls through to
 * ActivityMovieInfoBinding.
 */
package com.elneren.wintv;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import binding.SeriesBinding;

import databinding.ActivityLiveBinding;
import databinding.ActivityMovieInfoBinding;

/**
 * What data binding generates: the binding class of each data-binding layout.
 */
public final class DataBinderMapperImpl {
    public static ViewDataBinding getDataBinder(View root, int layoutId) {
        if (layoutId == R.layout.series_activity) {
            return new SeriesBinding(root);
        }
        if (layoutId == R.layout.activity_live) {
            return new ActivityLiveBinding(root);
        }
        return new ActivityMovieInfoBinding(root);
    }
}
