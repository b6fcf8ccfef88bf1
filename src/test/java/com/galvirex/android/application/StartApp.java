package com.galvirex.android.application;

import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebResourceResponse;
import android.webkit.WebView;

import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The app's host here, kept out of the test suite: starts the launcher activity in Robolectric as Android would,
 * and prints what its web view shows.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() throws Exception {
        AGMainActivity activity = Robolectric.setupActivity(AGMainActivity.class);
        WebView webView = (WebView) activity.mAGWebView.getWrapper().getChildAt(0);
        // The URL the activity loaded at startup.
        String url = webView.getUrl();
        // Fetches the body through the app's own client, the same path a localhost request takes.
        WebResourceResponse page = shadowOf(webView).getWebViewClient().shouldInterceptRequest(webView, url);
        System.out.println("Loaded: " + url);
        System.out.println("User agent: " + webView.getSettings().getUserAgentString());
        // Prints null when the start page's extension has no known type.
        System.out.println("Content-Type: " + page.getMimeType());
        System.out.println(new String(page.getData().readAllBytes(), StandardCharsets.UTF_8));
    }
}
