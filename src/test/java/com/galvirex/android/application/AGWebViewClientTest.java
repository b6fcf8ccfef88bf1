/*
 * Tests the WebViewClient that AGWebView installs, taken from the WebView's shadow, by calling its
 * callbacks directly. The cases are localhost requests served from the bundled assets, other hosts
 * left to the network, URL loads it refuses, and page events that reach the base class's log. One
 * test builds its own AGWebViewClient to check the android-prefix helpers.
 */
package com.galvirex.android.application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.galvirex.app.AGWebViewClientBase;
import com.galvirex.webview.AGWebViewClient;

import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AGWebViewClientTest {
    private final AGMainActivity activity = Robolectric.setupActivity(AGMainActivity.class);
    private final WebView webView = (WebView) activity.mAGWebView.getWrapper().getChildAt(0);
    private final WebViewClient client = shadowOf(webView).getWebViewClient();

    /**
     * Reads the whole response stream as UTF-8 text; the stream is used up afterwards.
     */
    private String body(WebResourceResponse response) throws Exception {
        return new String(response.getData().readAllBytes(), StandardCharsets.UTF_8);
    }

    @Test
    public void bundledFileIsServedWithItsTypeAndHeaders() throws Exception {
        // index.html must come from the assets with the type taken from its extension and the
        // any-origin header.
        WebResourceResponse response = client.shouldInterceptRequest(webView, "http://localhost/index.html");
        assertEquals("text/html", response.getMimeType());
        assertTrue(body(response).contains("<h1>Studio Creativo</h1>"));
        assertEquals("*", response.getResponseHeaders().get("Access-Control-Allow-Origin"));
    }

    @Test
    public void missingFileAnswersNotFound() throws Exception {
        // A missing asset still yields a response, and its body is the plain 404 text.
        assertEquals("404 Not Found", body(client.shouldInterceptRequest(webView, "http://localhost/missing.js")));
    }

    @Test
    public void otherHostsGoToTheNetwork() {
        // Null means the client does not intercept, so the WebView fetches the page itself.
        assertNull(client.shouldInterceptRequest(webView, "http://example.com/index.html"));
    }

    @Test
    public void pageWithoutAndroidTwinLoadsItself() {
        AGWebViewClient agClient = new AGWebViewClient(activity, activity.mAGWebView);
        // No android.index.html asset exists, so loading index.html must load that URL unchanged.
        // The helper check shows that the prefix goes only before the file name, keeping the a/
        // folder.
        assertFalse(agClient.hasFileWithAndroidPrefix("http://localhost/index.html"));
        assertEquals("http://localhost/a/android.index.html", agClient.getUrlWithAndroidPrefix("http://localhost/a/index.html"));
        activity.mAGWebView.loadUrl("http://localhost/index.html");
        assertEquals("http://localhost/index.html", shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void appWebviewFileAndDataUrlsAreRefused() {
        // URLs containing app_webview must be refused (true) when they use file: or data:, while
        // another file URL and an http URL containing the same text must load normally (false).
        assertTrue(client.shouldOverrideUrlLoading(webView, "file:///data/app_webview/page.html"));
        assertTrue(client.shouldOverrideUrlLoading(webView, "data:text/html,app_webview"));
        assertFalse(client.shouldOverrideUrlLoading(webView, "file:///android_asset/page.html"));
        assertFalse(client.shouldOverrideUrlLoading(webView, "http://localhost/app_webview.html"));
    }

    @Test
    public void pageEventsReachTheBase() {
        client.onPageStarted(webView, "http://localhost/a.html", null);
        client.onPageFinished(webView, "http://localhost/a.html");
        client.onReceivedError(webView, -2, "host lookup", "http://localhost/b.html");
        // All three events must be logged under the base class's tag, in call order, and the error
        // message must carry the code and description.
        String tag = AGWebViewClientBase.class.getName();
        assertEquals("Page started: http://localhost/a.html", ShadowLog.getLogsForTag(tag).get(0).msg);
        assertEquals("Page finished: http://localhost/a.html", ShadowLog.getLogsForTag(tag).get(1).msg);
        assertEquals("Error -2 (host lookup) loading http://localhost/b.html", ShadowLog.getLogsForTag(tag).get(2).msg);
    }
}
