/*
 * Application subclass that only runs the default startup.
 */
package com.jallara.cmnative;

import android.app.Application;

public class MainApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
    }
}
