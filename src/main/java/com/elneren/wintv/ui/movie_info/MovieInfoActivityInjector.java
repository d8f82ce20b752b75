/*
 * Sets a MovieInfoActivity's view model factory by assigning its package-visible field directly.
 */
package com.elneren.wintv.ui.movie_info;

import di.ViewModelFactory;

public abstract class MovieInfoActivityInjector {
    public static void injectViewModelFactory(MovieInfoActivity activity, ViewModelFactory viewModelFactory) {
        activity.viewModelFactory = viewModelFactory;
    }
}
