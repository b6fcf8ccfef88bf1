/*
 * Holds process-wide settings in one lazily created instance: two flags that callers set at run
 * time (Chromium runtime and app mode) and fixed build values. The user agent name is built on
 * each call from the version name and the current app mode, so it reflects whichever mode was last
 * set.
 */
package com.galvirex.utils;

import android.os.Build;

public class BuildProperties {
	
	private static BuildProperties sInstance;
    private boolean mIsChromiumRuntime = false;
    private AppModeEnum mAppMode = AppModeEnum.STAND_ALONE; 

	/**
	 * The null check and the creation are both inside the class lock, so concurrent first calls
	 * still create only one instance.
	 */
	public static BuildProperties getInstance() {
        synchronized(BuildProperties.class) {
            if (sInstance == null) {
                sInstance = new BuildProperties();
            }
        }

        return sInstance;
    }
	
	/**
	 * Static, so it needs no instance; it is true only when Build.PRODUCT exactly matches one of
	 * these four product names.
	 */
	public static boolean isInEmulator() {
        return "google_sdk".equals( Build.PRODUCT )
            || "sdk".equals( Build.PRODUCT )
            || "sdk_x86".equals( Build.PRODUCT )
            || "vbox86p".equals( Build.PRODUCT );
    }

    public boolean isChromiumRuntime() {
        return mIsChromiumRuntime;
    }

    public void setIsChromiumRuntime(boolean isChromiumRuntime) {
        mIsChromiumRuntime = isChromiumRuntime;
    }



    //TODO: if possible, move the following properties to Gradle variables

    public boolean isDebugBuild() {
        return false;
    }

    public int getVersionCode() {
        return 3000;
    }

    public String getVersionName() {
        return "3.0.0";
    }

    public String getUserAgentName() {
        // With version "3.0.0", this gives "Android GalviRexSteroids/3.0.0 " followed by the app
        // mode's string form.
        return String.format("Android GalviRexSteroids/%s %s", getVersionName(), getAppMode());
    }


	public AppModeEnum getAppMode() {
		return mAppMode;
	}

	public void setAppMode(AppModeEnum appMode) {
		mAppMode = appMode;
	}
}
