/*
 * Stand-in for a helper of an ad SDK (com.kwad.sdk, not served by any registry): runs a task on
 * the main thread.
 */
package com.kwad.sdk.utils;

import android.os.Handler;
import android.os.Looper;

public class bw {

    public static void runOnUiThread(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            new Handler(Looper.getMainLooper()).post(runnable);
        }
    }
}
