/*
 * Wraps one AnyThink rewarded-video placement: the ATRewardVideoAd is built with its listeners in
 * the constructor, loadAd fetches, and showAd plays the ad in the activity given at construction.
 * SDK callbacks for load success, play start, close and the two failure cases become calls on the
 * optional AdEventListener. The rest, including the reward grant itself, are only printed. Attach
 * the listener before loadAd so the load result is not dropped.
 */
package com.lormetix.miaozhuanpdf.common.utils

import android.app.Activity
import android.content.Context
import com.anythink.core.api.ATAdInfo
import com.anythink.core.api.ATAdSourceStatusListener
import com.anythink.core.api.AdError
import com.anythink.rewardvideo.api.ATRewardVideoAd
import com.anythink.rewardvideo.api.ATRewardVideoListener

class RewardedVideoAdUtils(placementID: String, context: Context, activity: Activity) {

    private val mRewardVideoAd = ATRewardVideoAd(context, placementID).apply {
        // adEventListener is read at callback time, so setting it after construction works; before
        // that, the ?. calls drop each event.
        setAdListener(object : ATRewardVideoListener {
            override fun onRewardedVideoAdLoaded() {
                println("激励广告：加载成功")
                adEventListener?.rewardFinishLoadingAD()
            }

            override fun onRewardedVideoAdFailed(adError: AdError?) {
                println("激励广告：加载失败: ${adError?.fullErrorInfo}")
                adEventListener?.rewardFailed(adError?.fullErrorInfo, null)
            }

            override fun onRewardedVideoAdPlayStart(adInfo: ATAdInfo?) {
                println("激励广告：广告显示: ${adInfo?.toString()}")
                // Playback start is the event passed on as the show signal for this ad type.
                adEventListener?.rewardFinishLoadingShow(adInfo)
            }

            override fun onRewardedVideoAdPlayEnd(adInfo: ATAdInfo?) {
                println("激励广告：广告播放结束: ${adInfo?.toString()}")
            }

            override fun onRewardedVideoAdPlayFailed(adError: AdError?, adInfo: ATAdInfo?) {
                println("激励广告：广告播放错误: ${adError?.fullErrorInfo}")
                // Unlike a load failure, which always passes null, a playback failure hands the
                // SDK's adInfo through to the listener.
                adEventListener?.rewardFailed(adError?.fullErrorInfo, adInfo)
            }

            override fun onRewardedVideoAdClosed(adInfo: ATAdInfo?) {
                println("激励广告：广告关闭: ${adInfo?.toString()}")
                adEventListener?.rewardFinishExtra(adInfo)
            }

            override fun onRewardedVideoAdPlayClicked(adInfo: ATAdInfo?) {
                println("激励广告：广告点击: ${adInfo?.toString()}")
            }

            // Only printed; AdEventListener has no method for the reward grant.
            override fun onReward(adInfo: ATAdInfo?) {
                println("激励广告：广告激励下发: ${adInfo?.toString()}")
            }
        })

        // Per-source bidding and loading progress is logged only and never reaches
        // AdEventListener.
        setAdSourceStatusListener(object : ATAdSourceStatusListener {
            override fun onAdSourceBiddingAttempt(adInfo: ATAdInfo) {
                println("激励广告：onAdSourceBiddingAttempt Info: $adInfo")
            }

            override fun onAdSourceBiddingFilled(adInfo: ATAdInfo) {
                println("激励广告：onAdSourceBiddingFilled Info: $adInfo")
            }

            override fun onAdSourceBiddingFail(adInfo: ATAdInfo, adError: AdError) {
                println("激励广告：onAdSourceBiddingFail Info: $adInfo")
                println("激励广告：onAdSourceBiddingFail error:" + adError.fullErrorInfo)
            }

            override fun onAdSourceAttempt(adInfo: ATAdInfo) {
                println("激励广告：onAdSourceAttempt Info: $adInfo")
            }

            override fun onAdSourceLoadFilled(adInfo: ATAdInfo) {
                println("激励广告：onAdSourceLoadFilled Info: $adInfo")
            }

            override fun onAdSourceLoadFail(adInfo: ATAdInfo, adError: AdError) {
                println("激励广告：onAdSourceLoadFail Info: $adInfo")
                println("激励广告：onAdSourceLoadFail error: " + adError.fullErrorInfo)
            }
        })
    }

    // 定义广告事件监听接口
    interface AdEventListener {
        fun rewardFinishExtra(adInfo: ATAdInfo?)
        fun rewardFinishLoadingAD()
        fun rewardFinishLoadingShow(adInfo: ATAdInfo?)
        /**
         * adInfo is null for load failures and carries the SDK's value for playback failures.
         */
        fun rewardFailed(error: String?, adInfo: ATAdInfo?)
    }

    // 成员变量，用于存储广告事件监听器
    private var adEventListener: AdEventListener? = null

    // 设置广告事件监听器
    fun setAdEventListener(listener: AdEventListener) {
        // Holds a single listener; a later call replaces the earlier one.
        this.adEventListener = listener
    }

    /**
     * 开始加载广告
     */
    fun loadAd() {
        // The result comes back through onRewardedVideoAdLoaded or onRewardedVideoAdFailed, not as
        // a return value.
        mRewardVideoAd.load()
    }

    private val mContext = context
    private val mActivity = activity
    fun isAdReady(): Boolean {
        // Reads the SDK's readiness flag; showAd does not check it.
        return mRewardVideoAd.isAdReady
    }

    /**
     * 开始显示广告
     */
    fun showAd() {
        // Plays in the activity captured at construction.
        mRewardVideoAd.show(mActivity)
    }
}
