/*
 * Lazily creates one shared Dispatcher; the synchronized getter keeps concurrent first calls from
 * building two.
 */
package com.galvirex.api;

public class Dispatcher {
    private static Dispatcher sInstance;

    public static synchronized Dispatcher getInstance() {
        if (sInstance == null) {
            sInstance = new Dispatcher();
        }
        return sInstance;
    }
}
