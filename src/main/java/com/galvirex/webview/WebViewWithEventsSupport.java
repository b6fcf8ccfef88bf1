/*
 * A WebView built on an activity's context that keeps a link back to the AGWebView that wraps it.
 */
package com.galvirex.webview;

import android.app.Activity;
import android.webkit.WebView;

public class WebViewWithEventsSupport extends WebView {
    private final AGWebView mAGWebView;

    public WebViewWithEventsSupport(Activity activity, AGWebView agWebView) {
        super(activity);
        mAGWebView = agWebView;
    }
}
