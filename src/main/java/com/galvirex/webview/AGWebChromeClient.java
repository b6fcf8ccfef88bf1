/*
 * A chrome client that keeps the AGWebView it serves but overrides none of WebChromeClient's
 * default behavior.
 */
package com.galvirex.webview;

import android.webkit.WebChromeClient;

public class AGWebChromeClient extends WebChromeClient {
    private final AGWebView mAGWebView;

    public AGWebChromeClient(AGWebView agWebView) {
        mAGWebView = agWebView;
    }
}
