/*
 * Robolectric tests that start AGMainActivity through the full setup sequence. Through the shadow
 * of the WebView held in the wrapper, they check that each AGWebView command reaches that WebView.
 * A recording shadow, installed for every WebView by @Config, lets tests read the timer and
 * network state. JUnit builds a new test instance for each method, so every test gets its own
 * activity from the field initializers.
 */
package com.galvirex.android.application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import com.galvirex.webview.AGCordovaBridge;
import com.galvirex.webview.AGWebView;
import com.galvirex.webview.AGWebViewBridge;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = AGMainActivityTest.RecordingShadowWebView.class)
public class AGMainActivityTest {

    @Implements(WebView.class)
    public static class RecordingShadowWebView extends ShadowWebView {
        boolean timersPaused;
        boolean networkAvailable = true;

        @Implementation
        protected void pauseTimers() {
            timersPaused = true;
        }

        @Implementation
        protected void resumeTimers() {
            timersPaused = false;
        }

        @Implementation
        protected void setNetworkAvailable(boolean available) {
            networkAvailable = available;
        }
    }

    /**
     * setup() runs create, start, postCreate, resume and visible, so onCreate has already loaded
     * the start page before any test body runs.
     */
    private final ActivityController<AGMainActivity> controller = Robolectric.buildActivity(AGMainActivity.class).setup();
    private final AGMainActivity activity = controller.get();
    private final AGWebView agWebView = activity.mAGWebView;
    /**
     * The wrapper's first child is taken to be the WebView; the cast fails if a different view
     * sits at index 0.
     */
    private final WebView webView = (WebView) agWebView.getWrapper().getChildAt(0);

    @Test
    public void startLoadsTheStartPage() {
        assertTrue(activity.getApplication() instanceof AGAndroidApplication);
        assertEquals("http://localhost/index.html", agWebView.getUrl());
        // The user agent must end with the app's tag followed by the STAND_ALONE mode name, and
        // both kinds of file-URL access must be off.
        assertTrue(webView.getSettings().getUserAgentString().endsWith(" Android GalviRexSteroids/3.0.0 STAND_ALONE"));
        assertFalse(webView.getSettings().getAllowFileAccessFromFileURLs());
        assertFalse(webView.getSettings().getAllowUniversalAccessFromFileURLs());
    }

    @Test
    public void pageGetsTheThreeBridges() {
        assertTrue(shadowOf(webView).getJavascriptInterface("FreshAndroidAPIBridge") instanceof AGWebViewBridge);
        assertTrue(shadowOf(webView).getJavascriptInterface("_cordovaNative") instanceof AGCordovaBridge);
        // For this interface only its presence is checked, not its type.
        assertTrue(shadowOf(webView).getJavascriptInterface("__JsEvaluateWitHCallBackFallBack") != null);
    }

    @Test
    public void backKeyGoesBackInHistoryThenLeaves() {
        // Two pushed entries leave the WebView one step past the start. The first back press
        // therefore returns to index.html and keeps the activity, and the second, with no history
        // left, finishes it.
        shadowOf(webView).pushEntryToHistory("http://localhost/index.html");
        shadowOf(webView).pushEntryToHistory("http://localhost/next.html");
        assertFalse(agWebView.startOfHistory());

        activity.onBackPressed();
        assertEquals("http://localhost/index.html", agWebView.getUrl());
        assertTrue(agWebView.startOfHistory());
        assertFalse(activity.isFinishing());

        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void historyCommandsReachTheWebView() {
        agWebView.reload();
        agWebView.clearHistory();
        // Exactly one reload must reach the WebView.
        assertEquals(1, shadowOf(webView).getReloadInvocations());
        assertTrue(shadowOf(webView).wasClearHistoryCalled());
    }

    @Test
    public void cacheAndNetworkReachTheWebView() {
        agWebView.clearCache(true);
        agWebView.setNetworkAvailable(false);
        assertTrue(shadowOf(webView).didClearCacheIncludeDiskFiles());
        // This cast works only because the recording shadow is installed through @Config.
        assertFalse(((RecordingShadowWebView) shadowOf(webView)).networkAvailable);
    }

    @Test
    public void javascriptReachesThePage() {
        // The same callback instance must be handed on, not a wrapper around it.
        ValueCallback<String> callback = value -> { };
        agWebView.evaluateJavascript("1 + 1", callback);
        assertEquals("1 + 1", shadowOf(webView).getLastEvaluatedJavascript());
        assertSame(callback, shadowOf(webView).getLastEvaluatedJavascriptCallback());

        agWebView.executeJavascript("go()");
        // executeJavascript goes through loadUrl, so the last loaded URL carries the javascript:
        // prefix.
        assertEquals("javascript:go()", shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void cookiesAreSetReadAndCleared() {
        String url = "http://localhost/";
        agWebView.setCookie(url, "session=1");
        // One session cookie and one with a far-future expiry. clearSessionCache must drop only
        // the first, and clearAllCache must drop both, after which getCookie returns null.
        agWebView.setCookie(url, "kept=2; Expires=Wed, 01 Jan 2100 00:00:00 GMT");
        assertEquals("session=1; kept=2", agWebView.getCookie(url));

        agWebView.clearSessionCache();
        assertEquals("kept=2", agWebView.getCookie(url));

        agWebView.clearAllCache();
        assertNull(agWebView.getCookie(url));
    }

    @Test
    public void snapshotHoldsTheWebViewAsDrawn() {
        // Runs the main looper's queued work first; the snapshot bitmap must then match the
        // wrapper's width and height.
        shadowOf(Looper.getMainLooper()).idle();
        BitmapDrawable snapshot = (BitmapDrawable) agWebView.createSnapShot().getDrawable();
        assertEquals(agWebView.getWrapper().getWidth(), snapshot.getBitmap().getWidth());
        assertEquals(agWebView.getWrapper().getHeight(), snapshot.getBitmap().getHeight());
    }

    @Test
    public void lifecyclePausesResumesAndDestroysTheWebView() {
        RecordingShadowWebView shadow = (RecordingShadowWebView) shadowOf(webView);
        // Pausing must pause the WebView's timers and resuming must restart them.
        controller.pause();
        assertTrue(shadow.timersPaused);
        controller.resume();
        assertFalse(shadow.timersPaused);

        // Destroy must reach WebView.destroy and empty the wrapper. A later loadUrl must then load
        // nothing, so the last loaded URL stays the start page.
        controller.pause().stop().destroy();
        assertTrue(shadow.wasDestroyCalled());
        assertEquals(0, agWebView.getWrapper().getChildCount());
        agWebView.loadUrl("http://localhost/other.html");
        assertEquals("http://localhost/index.html", shadow.getLastLoadedUrl());
    }
}
