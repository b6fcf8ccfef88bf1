/*
 * Builds a platform WebViewClient that AGWebView installs through getWebViewClient(). It forwards
 * error, page-start and page-finish events to the base class, and blocks file or data URLs whose
 * text contains "app_webview". It also serves requests that the base class classifies as localhost
 * from getResource(). On Lollipop and later, served responses also get the headers that
 * getExtraResponseHeaders() supplies.
 */
package com.galvirex.webview;

import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.util.Log;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.galvirex.android.application.AGAndroidApplication;
import com.galvirex.app.AGContextAwareInterface;
import com.galvirex.app.AGWebViewClientBase;

import java.io.InputStream;
import java.util.Map;

import org.apache.cordova.CordovaWebViewInterface;

public class AGWebViewClient extends AGWebViewClientBase {
    private static final String TAG = AGWebViewClient.class.getName();

    public AGWebViewClient(AGContextAwareInterface agContextAwareInterface, CordovaWebViewInterface cordovaWebView) {
        // The application context must be an AGAndroidApplication, or the cast throws
        // ClassCastException.
        super(agContextAwareInterface,
                ((AGAndroidApplication)(agContextAwareInterface.getApplicationContext())).getSteroidsApplication(),
                cordovaWebView);
    }

    /**
     * Field initializers run after the superclass constructor, so the anonymous client is created
     * once the base state is set up.
     */
    private WebViewClient mWebViewClient = new WebViewClient() {

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            AGWebViewClient.this.onReceivedError(view, errorCode, description, failingUrl);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            AGWebViewClient.this.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            AGWebViewClient.this.onPageFinished(view, url);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (url.startsWith("file://") || url.startsWith("data:")) {
                if (url.contains("app_webview")) {
                    return true;
                } else {
                    return false;
                }
            } else {
                return false;
            }
        }


        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, String url) {

            // Returning null lets the WebView fetch the URL itself. Only localhost requests get a
            // response built here.
            WebResourceResponse response = null;

            try {
                Uri uri = Uri.parse(url);

                if(isLocalhostRequest(uri)) {
                    // lets try to serve the resource if there's anything available

                    InputStream data = getResource(uri);
                    if (data != null) {
                        String mimetype = getContentType(uri.getPath());
                        response = respondWith(data, mimetype);
                    } else {
                        Log.wtf( TAG, "No content for intercepted request, expected at least 404 Not Found: " + url );
                        // A response with no data is still returned, so the request is answered
                        // here instead of falling through to a normal fetch.
                        response = respondWith(null, "text/plain");
                    }
                }
            } catch (Throwable thw) {
                // Any Throwable is logged. If it occurs before response is assigned, null is
                // returned and the WebView loads the URL normally.
                Log.wtf( TAG, "Exception trying to get resource for intercepted request: " + url, thw);
            }

            return response;
        }

        @Override
        @TargetApi(Build.VERSION_CODES.LOLLIPOP)
        public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
            // The platform default for this overload calls the URL-based overload above, so
            // localhost serving also applies on Lollipop and later.
            return super.shouldInterceptRequest(view, request);
        }

        private WebResourceResponse respondWith(InputStream data, String mimeType) {
            // The encoding is always UTF-8, whatever the MIME type.
            WebResourceResponse wvr = new WebResourceResponse(mimeType, "UTF-8", data);

            // Response headers can only be set on Lollipop and later, so older versions send the
            // response without the extra headers.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                setupResponseHeaders(wvr);
            }
            return wvr;
        }

    };

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void setupResponseHeaders(WebResourceResponse wvr) {
        Map<String, String> additionalHeaders = getExtraResponseHeaders();
        // A null or empty header map leaves the response unchanged. Otherwise the headers are
        // merged into the existing map, or set as the map when there is none.
        if (additionalHeaders != null && additionalHeaders.size() != 0) {
            Map<String, String> existingHeaders = wvr.getResponseHeaders();
            if (existingHeaders != null) {
                existingHeaders.putAll(additionalHeaders);
            } else {
                wvr.setResponseHeaders(additionalHeaders);
            }
            wvr.getResponseHeaders().putAll(additionalHeaders);
        }
    }

    /**
     * Returns the same client instance on every call.
     */
    public WebViewClient getWebViewClient(){
        return this.mWebViewClient;
    }
}
