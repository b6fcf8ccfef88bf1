/*
 * Base for the app's web view. It owns a FrameLayout that callers put on screen and into which a
 * subclass adds its WebView, and it declares the loading, script, cookie, cache, history and timer
 * operations the subclass must supply. Views are built on the current activity from
 * AGContextAwareInterface, so that activity must be available when the constructor runs.
 * configureCordovaApi makes a new plugin manager and message queue each time it is called.
 * executeJavascript is carried out through the subclass's loadUrl.
 */
package com.galvirex.cordova;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.galvirex.app.AGContextAwareInterface;
import com.galvirex.webview.AGWebViewBridge;

import org.apache.cordova.CordovaInterface;
import org.apache.cordova.CordovaWebViewInterface;
import org.apache.cordova.NativeToJsMessageQueue;
import org.apache.cordova.PluginManager;

public abstract class AGCordovaWebView implements CordovaWebViewInterface {

    protected final AGContextAwareInterface mAGContextAware;
    protected final CordovaInterface mCordovaInterface;
    /**
     * Never assigned in this class; only subclasses can set it.
     */
    protected AGWebViewBridge mWebViewBridge;
    /**
     * This and the message queue stay null until configureCordovaApi runs.
     */
    protected PluginManager pluginManager;
    protected NativeToJsMessageQueue mCordovaJsMessageQueue;

    private final FrameLayout mWrapper;
    private String mLoadedUrl;

    public AGCordovaWebView(AGContextAwareInterface agContextAwareInterface, CordovaInterface cordovaInterface) {
        mAGContextAware = agContextAwareInterface;
        mCordovaInterface = cordovaInterface;
        // getContext reads mAGContextAware, so that field must be assigned before this line.
        mWrapper = new FrameLayout(getContext());
    }

    protected void addWebView(WebView webView) {
        // The added view fills the wrapper in both directions.
        mWrapper.addView(webView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    public ViewGroup getWrapper() {
        return mWrapper;
    }

    public Context getContext() {
        return mAGContextAware.getCurrentActivity();
    }

    /**
     * Comes from the Cordova interface, whereas getContext comes from the context-aware interface;
     * the two can differ.
     */
    public Activity getActivity() {
        return mCordovaInterface.getActivity();
    }

    protected void configureCordovaApi() {
        pluginManager = new PluginManager();
        mCordovaJsMessageQueue = new NativeToJsMessageQueue();
    }

    protected void setLoadedUrl(String url) {
        mLoadedUrl = url;
    }

    public void executeJavascript(String js) {
        // Loads a javascript: URL, so go() becomes javascript:go(); unlike evaluateJavascript, no
        // result comes back.
        loadUrl("javascript:" + js);
    }

    public void destroy() {
        // Detaches every child view, leaving the wrapper empty.
        mWrapper.removeAllViews();
    }

    // The activity's pause and resume reach the web view's timers through these.
    public void onPause() {
        pauseTimers();
    }

    public void onResume() {
        resumeTimers();
    }

    public abstract ImageView createSnapShot();

    public abstract String getCookie(String url);

    public abstract void setCookie(String url, String value);

    protected abstract void attachSteroidsApi();

    public abstract void loadUrl(String url);

    public abstract void evaluateJavascript(String js, ValueCallback<String> callback);

    public abstract void setNetworkAvailable(boolean networkAvailable);

    public abstract boolean startOfHistory();

    public abstract String getUrl();

    public abstract void goBack();

    public abstract void goForward();

    public abstract void clearSessionCache();

    public abstract void clearAllCache();

    public abstract void clearCache(boolean includeDiskFiles);

    public abstract void clearHistory();

    public abstract boolean canGoBack();

    public abstract boolean canGoForward();

    public abstract boolean backHistory();

    protected abstract void pauseTimers();

    protected abstract void resumeTimers();

    public abstract void reload();
}
