/*
 * Two static helpers for picked images: getPath turns a file or content uri into a file path, and
 * readPictureDegree reads from the EXIF data how far a photo must be turned.
 */
package com.lormetix.yuhuiai.common;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.media.ExifInterface;
import android.net.Uri;
import android.provider.MediaStore;

public class FileUtils {

    /**
     * The file path behind a file or content uri, or null when there is none.
     */
    public static String getPath(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        // A file uri already holds the path. The scheme match ignores case, and a null scheme
        // falls through to the query.
        if (ContentResolver.SCHEME_FILE.equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        String[] column = {MediaStore.Images.Media.DATA};
        // try-with-resources closes the cursor on every path; a null cursor or an empty result
        // gives null below.
        try (Cursor cursor = context.getContentResolver().query(uri, column, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                // If the provider lacks the DATA column, getColumnIndexOrThrow throws
                // IllegalArgumentException, which is not caught here.
                return cursor.getString(cursor.getColumnIndexOrThrow(column[0]));
            }
        }
        return null;
    }

    /**
     * The rotation that the picture's EXIF orientation asks for, in degrees; 0 when it has none.
     */
    public static int readPictureDegree(String path) {
        try {
            int orientation = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                // Flipped or transposed orientations, such as ORIENTATION_FLIP_HORIZONTAL, also
                // land here and give 0.
                default:
                    return 0;
            }
        } catch (Exception e) {
            // A missing or unreadable file gives 0, the same result as an unrotated picture.
            return 0;
        }
    }
}
