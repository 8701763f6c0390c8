/*
 * Keeps a process-wide Context set by init, along with the shared public statics mSet and mPause.
 * Any call made before init sees a null context.
 */
package com.ralrobex.network;

import android.content.Context;

import java.util.HashMap;

public class AppContext {

    private static final String TAG = "AppContext";

    private static Context mContext;
    public static HashMap<String, Boolean> mSet = new HashMap<>();
    public static boolean mPause;

    public static void init(Context context) {
        mContext = context;
    }

    public static Context getContext() {
        return mContext;

    }

    /**
     * Returns an empty string instead of failing when init was skipped or the files directory is
     * missing.
     */
    public static String getFileDirPath() {
        if (mContext == null || mContext.getFilesDir() == null) {
            return "";
        }
        return mContext.getFilesDir().getPath();
    }

}
