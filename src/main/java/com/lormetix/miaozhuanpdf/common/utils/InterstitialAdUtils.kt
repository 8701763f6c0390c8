/*
 * Wraps one AnyThink interstitial placement and turns its SDK callbacks into calls on an optional
 * AdEventListener. The ATInterstitial is built once in the constructor with both listeners
 * attached. loadAd asks it to fetch, the load callbacks report success or failure, and showAd
 * displays the ad in the activity passed at construction. Only load success, show, close and the
 * two failure paths are forwarded; every other callback just prints to stdout. Set the listener
 * before calling loadAd, or the load result reaches no one.
 */
package com.lormetix.miaozhuanpdf.common.utils

import android.app.Activity
import android.content.Context
import com.anythink.core.api.ATAdInfo
import com.anythink.core.api.ATAdSourceStatusListener
import com.anythink.core.api.ATNetworkConfirmInfo
import com.anythink.core.api.AdError
import com.anythink.interstitial.api.ATInterstitial
import com.anythink.interstitial.api.ATInterstitialExListener

class InterstitialAdUtils(placementID: String, context: Context, activity: Activity) {
    /**
     * The callbacks read adEventListener when they fire, not when they are attached, so a listener
     * set after construction still receives them; until one is set, the ?. calls drop each event.
     */
    private val mInterstitialAd: ATInterstitial = ATInterstitial(context, placementID).apply {

        setAdListener(object : ATInterstitialExListener {

            override fun onInterstitialAdLoaded() {
                println("插屏广告：加载成功")
                adEventListener?.interstitialFinishLoadingAD()
            }

            override fun onInterstitialAdLoadFail(adError: AdError?) {
                println("插屏广告：加载失败: ${adError?.fullErrorInfo}")
                // A load failure has no ad, so adInfo is passed as null here.
                adEventListener?.interstitialFailed(adError?.fullErrorInfo, null)
            }

            override fun onInterstitialAdShow(adInfo: ATAdInfo?) {
                println("插屏广告：广告显示: ${adInfo?.toString()}")
                adEventListener?.interstitialFinishLoadingShow(adInfo)
            }

            override fun onInterstitialAdClicked(adInfo: ATAdInfo?) {
                println("插屏广告：广告点击: ${adInfo?.toString()}")
            }

            override fun onInterstitialAdClose(adInfo: ATAdInfo?) {
                println("插屏广告：广告关闭: ${adInfo?.toString()}")
                // The close is forwarded as interstitialFinishExtra, which ends the load, show,
                // close sequence this class reports.
                adEventListener?.interstitialFinishExtra(adInfo)
            }

            override fun onInterstitialAdVideoStart(adInfo: ATAdInfo?) {
                println("插屏广告：广告播放开始: ${adInfo?.toString()}")
            }

            override fun onInterstitialAdVideoEnd(adInfo: ATAdInfo?) {
                println("插屏广告：广告播放结束: ${adInfo?.toString()}")
            }

            override fun onInterstitialAdVideoError(adError: AdError?) {
                println("插屏广告：广告播放错误: ${adError?.fullErrorInfo}")
                // Playback errors reuse interstitialFailed with a null adInfo, so from the
                // arguments alone a listener cannot tell this case from a load failure.
                adEventListener?.interstitialFailed(adError?.fullErrorInfo, null)
            }

            override fun onDeeplinkCallback(adInfo: ATAdInfo?, isSuccess: Boolean) {
                println("插屏广告：Deeplink: ${adInfo?.toString()}-$isSuccess")
            }

            override fun onDownloadConfirm(confirmContext: Context?, adInfo: ATAdInfo?, networkConfirmInfo: ATNetworkConfirmInfo?) {
                println("插屏广告：下载确认: ${confirmContext?.toString()}--$adInfo--$networkConfirmInfo")
            }
        })

        // Per-source bidding and loading progress is only printed; none of it reaches
        // AdEventListener.
        setAdSourceStatusListener(object : ATAdSourceStatusListener {
            override fun onAdSourceBiddingAttempt(adInfo: ATAdInfo) {
                println("插屏广告：onAdSourceBiddingAttempt Info: $adInfo")
            }


            override fun onAdSourceBiddingFilled(adInfo: ATAdInfo) {
                println("插屏广告：onAdSourceBiddingFilled Info: $adInfo")
            }

            override fun onAdSourceBiddingFail(adInfo: ATAdInfo, adError: AdError) {
                println("插屏广告：onAdSourceBiddingFail Info: $adInfo")
                println("插屏广告：onAdSourceBiddingFail error:" + adError.fullErrorInfo)
            }

            override fun onAdSourceAttempt(adInfo: ATAdInfo) {
                println("插屏广告：onAdSourceAttempt Info: $adInfo")
            }

            override fun onAdSourceLoadFilled(adInfo: ATAdInfo) {
                println("插屏广告：onAdSourceLoadFilled Info: $adInfo")
            }

            override fun onAdSourceLoadFail(adInfo: ATAdInfo, adError: AdError) {
                println("插屏广告：onAdSourceLoadFail Info: $adInfo")
                println("插屏广告：onAdSourceLoadFail error: " + adError.fullErrorInfo)
            }

        })
    }

    // 定义广告事件监听接口
    interface AdEventListener {
        fun interstitialFinishExtra(adInfo: ATAdInfo?)
        fun interstitialFinishLoadingAD()
        fun interstitialFinishLoadingShow(adInfo: ATAdInfo?)
        /**
         * error carries the SDK's fullErrorInfo text, or null when the SDK gave no AdError; both
         * callers here pass null for adInfo.
         */
        fun interstitialFailed(error: String?, adInfo: ATAdInfo?)
    }

    // 成员变量，用于存储广告事件监听器
    private var adEventListener: AdEventListener? = null

    // 设置广告事件监听器
    fun setAdEventListener(listener: AdEventListener) {
        // Only one listener is held, and a new call replaces the old one.
        this.adEventListener = listener
    }

    /**
     * 开始加载广告
     */
    fun loadAd() {
        // Returns nothing; the outcome arrives through onInterstitialAdLoaded or
        // onInterstitialAdLoadFail.
        mInterstitialAd.load()
    }

    private val mContext = context
    private val mActivity = activity
    fun isAdReady(): Boolean {
        // Reads the SDK's readiness flag; showAd does not check it, so callers check it first.
        return mInterstitialAd.isAdReady
    }
    /**
     * 开始显示广告
     */
    fun showAd() {
        // Always uses the activity captured at construction, not whichever activity is current.
        mInterstitialAd.show(mActivity)
    }
}
