/*
 * Stores the context-aware interface, the owning AGWebView and a Dispatcher for the page-facing
 * bridge object. Its constructor only keeps them, and the class declares no methods of its own.
 */
package com.galvirex.webview;

import com.galvirex.api.Dispatcher;
import com.galvirex.app.AGContextAwareInterface;

/**
 * The object the page gets as FreshAndroidAPIBridge.
 */
public class AGWebViewBridge {
    private final AGContextAwareInterface mAGContextAware;
    private final AGWebView mAGWebView;
    private final Dispatcher mDispatcher;

    public AGWebViewBridge(AGContextAwareInterface agContextAwareInterface, AGWebView agWebView, Dispatcher dispatcher) {
        mAGContextAware = agContextAwareInterface;
        mAGWebView = agWebView;
        mDispatcher = dispatcher;
    }
}
