/*
 * Assigns the view model factory to a SeriesActivity's package-visible field.
 */
package com.elneren.wintv.ui.series;

import di.ViewModelFactory;

public abstract  class SeriesActivityFactoryInjector {
    public static void injectFactory(SeriesActivity activity, ViewModelFactory factory){
        activity.factory = factory;
    }
}
