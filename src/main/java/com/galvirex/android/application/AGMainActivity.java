/*
 * Hosts the app's screen. It creates an AGWebView that gets this activity as both its
 * context-aware interface and its Cordova interface, shows that view's wrapper, and loads the
 * bundled start page. Back presses and the pause, resume and destroy lifecycle are then passed on
 * to the web view.
 */
package com.galvirex.android.application;

import android.app.Activity;
import android.os.Bundle;

import com.galvirex.app.AGContextAwareInterface;
import com.galvirex.webview.AGWebView;

import org.apache.cordova.CordovaInterface;

public class AGMainActivity extends Activity implements AGContextAwareInterface, CordovaInterface {
    static final String START_URL = "http://localhost/index.html";

    AGWebView mAGWebView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mAGWebView = new AGWebView(this, this);
        setContentView(mAGWebView.getWrapper());
        mAGWebView.loadUrl(START_URL);
    }

    @Override
    public Activity getCurrentActivity() {
        return this;
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    public void onBackPressed() {
        // The default back handling, which finishes the activity, runs only when the web view
        // reports that it could not step back.
        if (!mAGWebView.backHistory()) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        mAGWebView.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mAGWebView.onResume();
    }

    @Override
    protected void onDestroy() {
        // The web view is torn down first and the superclass destroy runs after it.
        mAGWebView.destroy();
        super.onDestroy();
    }
}
