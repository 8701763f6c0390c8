package com.lormetix.yuhuiai.ad;

public class NormalConstants {
    /** The ad position of the home screen. */
    public static final String AdPositionIndexAd = "index";
    public static final String AdTypeInterstitial = "interstitial";
    public static final String AdTypeRewardedVideo = "rewardedVideo";
}
