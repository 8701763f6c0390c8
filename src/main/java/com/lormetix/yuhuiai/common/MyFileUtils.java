/*
 * Opens an image uri as a stream and decodes it into a Bitmap, closing the stream afterwards.
 */
package com.lormetix.yuhuiai.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

public class MyFileUtils {

    /**
     * Reads a picture from the web (http, https) or through the ContentResolver (content, file).
     */
    public static Bitmap getBitmap(Context context, Uri uri) throws IOException {
        String scheme = uri.getScheme();
        // http and https go over the network, which Android refuses on the main thread. A null
        // scheme counts as not web.
        boolean web = "http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme);
        try (InputStream in = web ? new URL(uri.toString()).openStream()
                : context.getContentResolver().openInputStream(uri)) {
            // decodeStream returns null when the data is not an image; I/O failures reach the
            // caller as IOException.
            return BitmapFactory.decodeStream(in);
        }
    }
}
