/*
 * Opens bundled assets under the www folder by their URL path. A failed open yields null instead
 * of an exception.
 */
package com.galvirex.app;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;

/**
 * The app's bundled files, found under assets/www/ by their URL path.
 */
public class AGSteroidsApplication {
    private static final String WWW = "www";

    private final Context mContext;

    public AGSteroidsApplication(Context context) {
        mContext = context;
    }

    public InputStream openFile(String path) {
        try {
            // The path needs its leading slash: /index.html opens www/index.html.
            return mContext.getAssets().open(WWW + path);
        } catch (IOException e) {
            return null;
        }
    }

    public boolean hasFile(String path) {
        InputStream data = openFile(path);
        if (data == null) {
            return false;
        }
        try {
            // Existence is tested by opening, so the stream is closed at once; a close failure is
            // ignored because the file was already found.
            data.close();
        } catch (IOException ignored) {
        }
        return true;
    }
}
