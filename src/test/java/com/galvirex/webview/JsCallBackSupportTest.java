/*
 * A plain JUnit test of AGWebView.JsCallBackSupport. Wrapping a script must produce a call to the
 * page's result fallback with a generated id, and reporting a result for that id must pass the
 * value to the given callback.
 */
package com.galvirex.webview;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class JsCallBackSupportTest {
    @Test
    public void wrappedScriptReportsItsResultToItsCallback() {
        AGWebView.JsCallBackSupport support = new AGWebView.JsCallBackSupport();
        List<String> results = new ArrayList<>();
        String js = support.wrap(" 1 + 1; ", results::add);
        // The id is the text between the first two single quotes. The expected string shows the
        // script's surrounding spaces and trailing semicolon removed.
        String id = js.substring(js.indexOf('\'') + 1, js.indexOf('\'', js.indexOf('\'') + 1));
        assertEquals("__JsEvaluateWitHCallBackFallBack.result('" + id + "', 1 + 1);", js);

        support.result(id, "2");
        assertEquals(List.of("2"), results);
    }
}
