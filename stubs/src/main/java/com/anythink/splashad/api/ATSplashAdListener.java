/*
 * Stand-in for the ad SDK (com.anythink, not served by any registry): a splash ad's events.
 */
package com.anythink.splashad.api;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;

public interface ATSplashAdListener {
    void onNoAdError(AdError adError);

    void onAdLoaded(boolean isTimeout);

    void onAdLoadTimeout();

    void onAdShow(ATAdInfo entity);

    void onAdClick(ATAdInfo entity);

    void onAdDismiss(ATAdInfo entity, ATSplashAdExtraInfo splashAdExtraInfo);
}
