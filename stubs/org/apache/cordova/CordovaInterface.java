// Stand-in for Cordova's CordovaInterface (no served package has this API): only what this app calls.
package org.apache.cordova;

import android.app.Activity;

public interface CordovaInterface {
    Activity getActivity();
}
