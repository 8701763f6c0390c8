/*
 * Stand-in for the ad SDK (com.anythink, not served by any registry): an interstitial ad, with the
 * behaviour of ATBaseAd.
 */
package com.anythink.interstitial.api;

import android.content.Context;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATAdSourceStatusListener;
import com.anythink.core.api.ATBaseAd;
import com.anythink.core.api.AdError;

public class ATInterstitial extends ATBaseAd {
    private ATInterstitialExListener listener;

    public ATInterstitial(Context context, String placementId) {
        super(placementId);
    }

    public void setAdListener(ATInterstitialExListener listener) {
        this.listener = listener;
    }

    /**
     * The listener is dropped, so it never hears anything in this stub, while the SDK's
     * interstitial reports per-source bidding and load events to it.
     */
    public void setAdSourceStatusListener(ATAdSourceStatusListener listener) {
    }

    @Override
    protected void onLoaded() {
        if (listener != null) listener.onInterstitialAdLoaded();
    }

    @Override
    protected void onLoadFail(AdError adError) {
        if (listener != null) listener.onInterstitialAdLoadFail(adError);
    }

    @Override
    protected void onShow(ATAdInfo adInfo) {
        if (listener != null) listener.onInterstitialAdShow(adInfo);
    }

    @Override
    protected void onClose(ATAdInfo adInfo) {
        if (listener != null) listener.onInterstitialAdClose(adInfo);
    }
}
