package com.evberio.clm;

import android.app.Application;

import app.AppInitializer;

/**
 * The application: sets up the app's services once per process.
 */
public class ClmApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        AppInitializer.init(this);
    }
}
