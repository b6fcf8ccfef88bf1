/*
 * Wraps a platform WebView inside the Cordova-based AGCordovaWebView. The constructor creates,
 * configures and attaches the view, then registers three JavaScript bridge objects on it. After
 * destroy() sets mWebView to null, most methods that delegate to the view do nothing or return a
 * fixed default instead. Script evaluation uses the native callback API on KitKat and later. On
 * older versions it wraps the script so that its result comes back through a bridge object. Cookie
 * calls go to the process-wide CookieManager, so they act on every web view and still work after
 * destroy.
 */
package com.galvirex.webview;

import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebBackForwardList;
import android.webkit.WebHistoryItem;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;

import com.galvirex.api.Dispatcher;
import com.galvirex.app.AGContextAwareInterface;
import com.galvirex.cordova.AGCordovaWebView;
import com.galvirex.utils.BuildProperties;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.apache.cordova.CordovaInterface;
import org.apache.cordova.ExposedJsApi;
import org.apache.cordova.LOG;

public class AGWebView extends AGCordovaWebView {

    /**
     * Created in configure() and set to null in destroy(); loadUrl only runs while both this and
     * mWebView are non-null.
     */
    private AGWebViewClient mAGWebViewClient;

    private WebView mWebView;
    /**
     * Created as a field initializer, so it already exists when the constructor body registers it.
     */
    private JsCallBackSupport mJsCallBackSupport = new JsCallBackSupport();

    public AGWebView(AGContextAwareInterface agContextAwareInterface, CordovaInterface cordovaInterface) {
    	
        super(agContextAwareInterface, cordovaInterface);

            // The view must exist before configure() and the attach calls run, because they all
            // use mWebView. It is added to the wrapper before any bridge objects are registered.
            createWebView();
            configure();
            addWebView(mWebView);

            attachSteroidsApi();
            attachCordovaApi();

            // Registered even on KitKat and later, where evaluateJavascript does not use it.
            setupJsEvaluateWitHCallBackFallBack();
       
    }

    @Override
    public ImageView createSnapShot(){

        // The snapshot is the wrapper's current width and height. The wrapper must already be laid
        // out with a non-zero size, because Bitmap.createBitmap rejects zero dimensions.
        View agWebView = getWrapper();
        Bitmap bitmap = Bitmap.createBitmap(agWebView.getWidth(),agWebView.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        agWebView.draw(canvas);
        ImageView splashImage = new ImageView(getContext());
        splashImage.setImageBitmap(bitmap);
        return splashImage;

    }

    @Override
    public String getCookie(String url){
        return CookieManager.getInstance().getCookie(url);
    }

    @Override
    public void setCookie(String url, String value){
       CookieManager.getInstance().setCookie(url,value);

    }

    @Override
    public void destroy(){
        // The superclass is torn down first, then the view is hidden and destroyed. Clearing both
        // fields sends every later call down its null-guarded path.
        super.destroy();
        if(mWebView != null) {
            mWebView.setVisibility(View.GONE);
            mWebView.destroy();
        }
        mWebView = null;
        mAGWebViewClient = null;
    }
    @Override
    protected void attachSteroidsApi(){

        // mWebViewBridge is inherited. Page scripts reach this bridge through the global name
        // FreshAndroidAPIBridge.
        mWebViewBridge = new AGWebViewBridge(mAGContextAware, this, Dispatcher.getInstance());
        mWebView.addJavascriptInterface(mWebViewBridge, "FreshAndroidAPIBridge");
    }


    public void attachCordovaApi(){
        // This runs before the bridge is built, because the bridge receives the inherited
        // pluginManager and mCordovaJsMessageQueue.
        super.configureCordovaApi();
        ExposedJsApi agCordovaBridge = new AGCordovaBridge(pluginManager, mCordovaJsMessageQueue);
        mWebView.addJavascriptInterface(agCordovaBridge, "_cordovaNative");
    }

    private void createWebView() {
        mWebView = new WebViewWithEventsSupport(mAGContextAware.getCurrentActivity(), this);
	}

    protected void configure() {

        // The client is kept in a field because loadUrl asks it whether to rewrite URLs.
        mAGWebViewClient = new AGWebViewClient(mAGContextAware, this);
        mWebView.setWebViewClient(mAGWebViewClient.getWebViewClient());

        WebSettings webSettings = mWebView.getSettings();

        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setGeolocationEnabled(true);

        //Galvirex specific user agent
        String userAgent = webSettings.getUserAgentString() + " " + BuildProperties.getInstance().getUserAgentName();
        webSettings.setUserAgentString(userAgent);

        // File access stays on, but on Jelly Bean and later, pages loaded from file URLs are
        // denied access to other file URLs and to any origin.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            configureJellyBeanOrHigher(webSettings);
        }

        enableLocalStorage(webSettings);

        AGWebChromeClient agWebChromeClient = new AGWebChromeClient(this);
        mWebView.setWebChromeClient(agWebChromeClient);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // The platform setting is static and applies to every WebView in the process. Here it
            // is only turned on when isDebugBuild() returns true.
            enableDebugging();
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            allowThirdPartyCookies();
        }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void allowThirdPartyCookies() {
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptThirdPartyCookies(mWebView, true);
    }

    private void enableLocalStorage(WebSettings webSettings) {
        webSettings.setDomStorageEnabled(true);
        webSettings.setDatabaseEnabled(true);

        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            // A database path is set only before KitKat. For package com.example.app, the path is
            // "/data/data/com.example.app/databases/".
            webSettings.setDatabasePath("/data/data/" + getContext().getPackageName() + "/databases/");
        }
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void configureJellyBeanOrHigher(WebSettings webSettings) {
        webSettings.setAllowFileAccessFromFileURLs(false);
        webSettings.setAllowUniversalAccessFromFileURLs(false);
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    private void enableDebugging() {
        if(this.mWebView != null && BuildProperties.getInstance().isDebugBuild()) {
            WebView.setWebContentsDebuggingEnabled(true);
        }
    }

    @Override
    public void loadUrl(String url) {
        if(this.mWebView != null && this.mAGWebViewClient != null) {
            // When the client reports a file under the Android prefix, the prefixed URL is loaded
            // and recorded in place of the one passed in.
            if (this.mAGWebViewClient.hasFileWithAndroidPrefix(url)) {
                url = this.mAGWebViewClient.getUrlWithAndroidPrefix(url);
            }
            mWebView.loadUrl(url);
            setLoadedUrl(url);
        }else{
            Log.e("AGWebView", "This AGWebView has been destroyed already :-( .. you can;t use it anymore !");
        }
    }


    private void setupJsEvaluateWitHCallBackFallBack(){
        mWebView.addJavascriptInterface(mJsCallBackSupport, JsCallBackSupport.JS_NAME);
    }

    @Override
    public void evaluateJavascript(String js, ValueCallback<String> callback) {
        // There are three cases: a destroyed view is only logged, KitKat and later use the native
        // callback, and older versions route the result through JsCallBackSupport.
        if(this.mWebView == null) {
            Log.d("AGWebView", "Not invoking evaluateJavascript() for a killed WebView");
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            mWebView.evaluateJavascript(js, callback);
        } else {
            String jsWitCallbackSupport = mJsCallBackSupport.wrap(js, callback);
            super.executeJavascript(jsWitCallbackSupport);
        }
    }

    /**
     * Pairs each wrapped script with its callback by a generated id. The page later calls result()
     * with that id to deliver the value.
     */
    static class JsCallBackSupport {

        static final String JS_NAME = "__JsEvaluateWitHCallBackFallBack";
        static final String JS_WRAP = JS_NAME+".result('#ID', #JS);";
        /**
         * Static, so ids are unique across all instances. The first id is "callback-1" because the
         * increment comes before use.
         */
        static int ids = 0;

        Map<String,ValueCallback<String>> callbacks = Collections.synchronizedMap(new HashMap<>());

        @JavascriptInterface
        public void result(String id, String result){
            // The entry is removed so that each callback fires at most once and the map does not
            // grow.
            ValueCallback<String> callBack = callbacks.remove(id);
            callBack.onReceiveValue(result);
        }
        public String wrap(String js, ValueCallback<String> callback){
            String id = "callback-" + ++ids;
            // The script becomes a call argument, so one trailing semicolon is stripped after
            // trimming. For example, "document.title; " becomes
            // "__JsEvaluateWitHCallBackFallBack.result('callback-1', document.title);".
            js =  js.trim().replaceAll(";$", "");
            callbacks.put(id,callback);
            js = JS_WRAP.replace("#ID",id).replace("#JS",js);
            return js;
        }
    }

    @Override
    public void setNetworkAvailable(boolean networkAvailable){
        if(this.mWebView != null) {
            this.mWebView.setNetworkAvailable(networkAvailable);
        }
    }


    /**
     * Checks whether the current page is the first entry of the back/forward history.
     *
     * @return true if the current URL equals the URL of the first history item, otherwise false.
     */
    @Override
    public boolean startOfHistory(){
        if(this.mWebView == null) {
            return false;
        }
        // copyBackForwardList returns a snapshot. Item 0 is null when the history is empty, and
        // that case returns false.
        WebBackForwardList currentList = this.mWebView.copyBackForwardList();
        WebHistoryItem firstItem = currentList.getItemAtIndex(0);
        if(firstItem != null) {
            String historyUrl = firstItem.getUrl();
            String currentUrl = this.mWebView.getUrl();

            LOG.d("AGWebView", "The current URL is: " + currentUrl);
            LOG.d("AGWebView", "The URL at item 0 is: " + historyUrl);

            return currentUrl != null && currentUrl.equals(historyUrl);
        }
        return false;

    }

    @Override
    public String getUrl() {
        if(this.mWebView == null){
            // After destroy this returns a message, not a URL. A null or blank URL is reported as
            // "about:blank".
            return "This web view has been removed";
        }
        if(mWebView.getUrl() != null && mWebView.getUrl().trim().length() > 0){
            return mWebView.getUrl();
        }
        return "about:blank";
    }

    /**
     * Go to previous page in history.
     */
    @Override
    public void goBack() {
        if(this.mWebView != null) {
            this.mWebView.goBack();
        }
    }
    /**
     * Go to next page in history.
     */
    @Override
    public void goForward() {
        if(this.mWebView != null) {
            this.mWebView.goForward();
        }
    }


    @Override
    public void clearSessionCache(){
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.removeSessionCookie();
    }

    @Override
    public void clearAllCache(){
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.removeAllCookie();
    }

    @Override
    public void clearCache(boolean includeDiskFiles){
        if(this.mWebView != null) {
            this.mWebView.clearCache(includeDiskFiles);
        }
    }

    @Override
    public void clearHistory() {
        if (this.mWebView != null) {
            // The work is posted to the UI thread, and mWebView is checked again inside because
            // destroy() may run before the task does.
            this.getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (mWebView != null) {
                        mWebView.clearHistory();
                    }
                }
            });
        }
    }

    @Override
    public boolean canGoBack() {
        return (this.mWebView == null) ? false : this.mWebView.canGoBack();
    }

    @Override
    public boolean canGoForward() {
        return (this.mWebView == null) ? false : this.mWebView.canGoForward();
    }

    @Override
    public boolean backHistory(){
        // Returns whether a back navigation was started, so the caller can handle the back press
        // itself on false.
        if (this.canGoBack()) {
            this.goBack();
            return true;
        } else {
            return false;
        }
    }


    @Override
    // Pause all layout, parsing, and JavaScript timers for all webviews. This can be
    // useful if going to the background, so it conserves battery usage.
    protected void pauseTimers() {
        if(this.mWebView != null) {
            this.mWebView.pauseTimers();
        }
    }

    @Override
    // Resume all layout, parsing, and JavaScript timers for all webviews.
    protected void resumeTimers() {
        if(this.mWebView != null) {
            this.mWebView.resumeTimers();
        }
    }

    /**
     * Reloads the page
     */
    @Override
    public void reload() {
        if(this.mWebView != null) {
            this.mWebView.reload();
        }
    }









}
