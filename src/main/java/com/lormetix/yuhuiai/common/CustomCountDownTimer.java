/*
 * Wraps Android's CountDownTimer and forwards each tick and the finish to an OnCountDownListener.
 * Factory methods build the duration either from minutes or from hours plus minutes.
 */
package com.lormetix.yuhuiai.common;

import android.os.CountDownTimer;

import java.util.concurrent.TimeUnit;

public class CustomCountDownTimer extends CountDownTimer {
    // 常量
    private static final int MINUTE_IN_MILLIS = 60 * 1000; // 1分钟
    private static final int HOUR_IN_MILLIS = 60 * MINUTE_IN_MILLIS; // 1小时
    private static final long intervalInMillis = 1000;
    // 成员变量
    private final OnCountDownListener mListener; // 监听器

    /**
     * onTick and onFinish call the listener directly, so passing null makes the first tick throw
     * NullPointerException.
     */
    public CustomCountDownTimer(long millisInFuture, long countDownInterval, OnCountDownListener listener) {
        super(millisInFuture, countDownInterval);
        mListener = listener;
    }

    /**
     * 创建一个分钟倒计时器
     *
     * @param minutes  时间
     * @param listener 监听器
     */
    public static CustomCountDownTimer create(int minutes, OnCountDownListener listener) {
        // Ticks arrive every second; for example, create(5, l) runs for 300,000 ms.
        long duration = TimeUnit.MINUTES.toMillis(minutes); // 转化为毫秒
        return new CustomCountDownTimer(duration, intervalInMillis, listener);

    }

    /**
     * 创建一个小时倒计时器
     *
     * @param hours    时间
     * @param listener 监听器
     */
    public static CustomCountDownTimer create(int hours, int minutes, OnCountDownListener listener) {
        long duration = TimeUnit.HOURS.toMillis(hours) + TimeUnit.MINUTES.toMillis(minutes); // 转化为毫秒
        // The interval is a hundredth of the total, which gives about 100 ticks. For example, 1
        // hour 30 minutes is 5,400,000 ms, ticking every 54,000 ms. This local shadows the
        // one-second constant.
        long intervalInMillis = duration / 100;
        return new CustomCountDownTimer(duration, intervalInMillis, listener);
    }

    @Override
    public void onTick(long millisUntilFinished) {
        mListener.onTick(millisUntilFinished);
    }

    @Override
    public void onFinish() {
        mListener.onFinish();
    }

    // 监听器接口
    public interface OnCountDownListener {
        void onTick(long millisUntilFinished);

        void onFinish();
    }
}
