// Stand-in for Cordova's native-to-JavaScript message queue (no served package has this API): this app queues no messages.
package org.apache.cordova;

public class NativeToJsMessageQueue {
}
