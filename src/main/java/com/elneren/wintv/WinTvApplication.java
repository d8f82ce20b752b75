/*
 * Builds the app's one AppComponent when the process starts; BaseActivity later asks for it to
 * inject each screen.
 */
package com.elneren.wintv;

import android.app.Application;

import di.AppComponent;

public class WinTvApplication extends Application {
    private AppComponent component;

    @Override
    public void onCreate() {
        super.onCreate();
        component = new AppComponent(this);
    }

    public AppComponent getComponent() {
        return component;
    }
}
