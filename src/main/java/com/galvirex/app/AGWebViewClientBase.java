/*
 * Holds the request handling shared by the app's web view client. It logs page events, decides
 * whether a request is for the bundled localhost site, and supplies its body, MIME type and extra
 * headers. getResource falls back to a plain 404 body when the asset is missing, so a localhost
 * request always gets a stream. The android-prefix helpers look for, and point to, a twin page in
 * the same folder whose file name starts with android.
 */
package com.galvirex.app;

import android.graphics.Bitmap;
import android.net.Uri;
import android.util.Log;
import android.webkit.MimeTypeMap;
import android.webkit.WebView;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.apache.cordova.CordovaWebViewInterface;

public class AGWebViewClientBase {
    private static final String TAG = AGWebViewClientBase.class.getName();
    private static final String LOCALHOST = "localhost";
    private static final String ANDROID_PREFIX = "android.";
    private static final String NOT_FOUND = "404 Not Found";

    protected final AGContextAwareInterface mAGContextAware;
    protected final AGSteroidsApplication mSteroidsApplication;
    protected final CordovaWebViewInterface mCordovaWebView;

    public AGWebViewClientBase(AGContextAwareInterface agContextAwareInterface,
                               AGSteroidsApplication steroidsApplication,
                               CordovaWebViewInterface cordovaWebView) {
        mAGContextAware = agContextAwareInterface;
        mSteroidsApplication = steroidsApplication;
        mCordovaWebView = cordovaWebView;
    }

    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        Log.e(TAG, "Error " + errorCode + " (" + description + ") loading " + failingUrl);
    }

    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        Log.d(TAG, "Page started: " + url);
    }

    public void onPageFinished(WebView view, String url) {
        Log.d(TAG, "Page finished: " + url);
    }

    public boolean isLocalhostRequest(Uri uri) {
        // The match is exact and case-sensitive. Because the constant is the receiver, a URI with
        // no host, such as a data: URI, gives false rather than throwing.
        return LOCALHOST.equals(uri.getHost());
    }

    public InputStream getResource(Uri uri) {
        InputStream data = mSteroidsApplication.openFile(uri.getPath());
        if (data == null) {
            // A missing asset still gets a body, the UTF-8 bytes of 404 Not Found; the stream
            // itself carries no status code.
            data = new ByteArrayInputStream(NOT_FOUND.getBytes(StandardCharsets.UTF_8));
        }
        return data;
    }

    public String getContentType(String path) {
        // The type comes from the extension alone: /index.html gives text/html, and an unknown or
        // missing extension gives null.
        return MimeTypeMap.getSingleton().getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(path));
    }

    public Map<String, String> getExtraResponseHeaders() {
        Map<String, String> headers = new HashMap<>();
        // Lets pages from any origin read these responses.
        headers.put("Access-Control-Allow-Origin", "*");
        return headers;
    }

    public boolean hasFileWithAndroidPrefix(String url) {
        Uri uri = Uri.parse(url);
        // Non-localhost URLs short-circuit here and never touch the assets.
        return isLocalhostRequest(uri) && mSteroidsApplication.hasFile(androidPath(uri.getPath()));
    }

    public String getUrlWithAndroidPrefix(String url) {
        Uri uri = Uri.parse(url);
        // Only the path is replaced; the scheme, host, query and fragment are kept.
        return uri.buildUpon().path(androidPath(uri.getPath())).build().toString();
    }

    private static String androidPath(String path) {
        // The index is one past the last slash, or 0 when there is none. For /a/index.html it is
        // 3, so the result is /a/android.index.html.
        int name = path.lastIndexOf('/') + 1;
        return path.substring(0, name) + ANDROID_PREFIX + path.substring(name);
    }
}
