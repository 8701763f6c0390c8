/*
 * Stand-in for the ad SDK (com.anythink, not served by any registry): a rewarded video, with the
 * behaviour of ATBaseAd; the reward is granted when the video closes.
 */
package com.anythink.rewardvideo.api;

import android.content.Context;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATAdSourceStatusListener;
import com.anythink.core.api.ATBaseAd;
import com.anythink.core.api.AdError;

public class ATRewardVideoAd extends ATBaseAd {
    private ATRewardVideoListener listener;

    public ATRewardVideoAd(Context context, String placementId) {
        super(placementId);
    }

    public void setAdListener(ATRewardVideoListener listener) {
        this.listener = listener;
    }

    public void setAdSourceStatusListener(ATAdSourceStatusListener listener) {
    }

    @Override
    protected void onLoaded() {
        if (listener != null) listener.onRewardedVideoAdLoaded();
    }

    @Override
    protected void onLoadFail(AdError adError) {
        if (listener != null) listener.onRewardedVideoAdFailed(adError);
    }

    @Override
    protected void onShow(ATAdInfo adInfo) {
        if (listener != null) listener.onRewardedVideoAdPlayStart(adInfo);
    }

    @Override
    protected void onClose(ATAdInfo adInfo) {
        if (listener != null) {
            listener.onRewardedVideoAdPlayEnd(adInfo);
            listener.onReward(adInfo);
            listener.onRewardedVideoAdClosed(adInfo);
        }
    }
}
