/*
 * Stand-in for the ad SDK (com.anythink, not served by any registry): what its full-screen ads
 * share. load() posts "loaded" to the main looper, or a failure when the ad has no placement id;
 * show() posts the show, then the close once the ad has been on screen for SHOW_MS.
 */
package com.anythink.core.api;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

public abstract class ATBaseAd {
    public static final long SHOW_MS = 1000;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final String placementId;
    private boolean ready;

    protected ATBaseAd(String placementId) {
        this.placementId = placementId;
    }

    public void load() {
        handler.post(() -> {
            if (TextUtils.isEmpty(placementId)) {
                onLoadFail(new AdError("no fill: the ad has no placement id"));
                return;
            }
            ready = true;
            onLoaded();
        });
    }

    public boolean isAdReady() {
        return ready;
    }

    public void show(Activity activity) {
        if (!ready) {
            return;
        }
        ready = false;
        ATAdInfo adInfo = new ATAdInfo(placementId);
        handler.post(() -> onShow(adInfo));
        handler.postDelayed(() -> onClose(adInfo), SHOW_MS);
    }

    protected abstract void onLoaded();

    protected abstract void onLoadFail(AdError adError);

    protected abstract void onShow(ATAdInfo adInfo);

    protected abstract void onClose(ATAdInfo adInfo);
}
