// Stand-in for Cordova's ExposedJsApi (no served package has this API): the object exposed to the page as its bridge.
package org.apache.cordova;

public class ExposedJsApi {
    protected final PluginManager pluginManager;
    protected final NativeToJsMessageQueue jsMessageQueue;

    public ExposedJsApi(PluginManager pluginManager, NativeToJsMessageQueue jsMessageQueue) {
        this.pluginManager = pluginManager;
        this.jsMessageQueue = jsMessageQueue;
    }
}
