/*
 * Builds one AGSteroidsApplication when the process's Application is created and hands that same
 * instance to every caller; before onCreate runs the getter returns null.
 */
package com.galvirex.android.application;

import android.app.Application;

import com.galvirex.app.AGSteroidsApplication;

public class AGAndroidApplication extends Application {
    private AGSteroidsApplication mSteroidsApplication;

    @Override
    public void onCreate() {
        super.onCreate();
        mSteroidsApplication = new AGSteroidsApplication(this);
    }

    public AGSteroidsApplication getSteroidsApplication() {
        return mSteroidsApplication;
    }
}
