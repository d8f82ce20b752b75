/*
 * Sets a LiveActivity's view model factory by assigning its package-visible field directly.
 */
package com.elneren.wintv.ui.live;

import di.ViewModelFactory;

public abstract class LiveActivityInjector {
    public static void injectViewModelFactory(LiveActivity activity, ViewModelFactory viewModelFactory) {
        activity.viewModelFactory = viewModelFactory;
    }
}
