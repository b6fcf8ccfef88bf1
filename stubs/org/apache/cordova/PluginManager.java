// Stand-in for Cordova's plugin manager (no served package has this API): this app registers no plugins.
package org.apache.cordova;

/**
 * Empty here; Cordova's PluginManager loads and runs plugins.
 */
public class PluginManager {
}
