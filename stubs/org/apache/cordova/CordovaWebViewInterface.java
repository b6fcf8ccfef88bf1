// Stand-in for Cordova's CordovaWebViewInterface (no served package has this API): the type the web view is handed on as.
package org.apache.cordova;

public interface CordovaWebViewInterface {
}
