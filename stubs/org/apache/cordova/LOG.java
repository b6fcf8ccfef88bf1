// Stand-in for Cordova's LOG (no served package has this API): passes on to Android's Log.
package org.apache.cordova;

import android.util.Log;

public class LOG {
    public static void d(String tag, String message) {
        // Always logs here; Cordova's LOG.d logs only when LOGLEVEL allows debug messages.
        Log.d(tag, message);
    }
}
