/*
 * Logs each request's URL and headers before passing it down the chain. It then logs the response
 * URL, up to 1 MiB of the body and the elapsed time, and returns the response unchanged.
 */
package com.ralrobex.network.interceptor;

import android.annotation.SuppressLint;
import android.util.Log;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * 自定义HttpLoggingInterceptor日志拦截器
 */
public class LoggingInterceptor implements Interceptor {

    public final static String LOG_TAG = "LoggingInterceptor";

    @SuppressLint("DefaultLocale")
    @Override
    public Response intercept(Chain chain) throws IOException {
        // 请求
        Request request = chain.request();
        //这个chain里面包含了request和response，所以你要什么都可以从这里拿
        long t1 = System.nanoTime();//请求发起的时间
        Log.d("wangluo===",String.format("发送请求：[%s] %n---headers---%n%s", request.url(), request.headers()));

        // 响应
        Response response = chain.proceed(request);

        // The elapsed time is taken in nanoseconds and divided by 1e6 for milliseconds, so a gap
        // of 12,345,678 ns prints as 12.3ms.
        long t2 = System.nanoTime();//收到响应的时间
        //这里不能直接使用response.body().string()的方式输出日志
        //因为response.body().string()之后，response中的流会被关闭，所以使用peekBody读取副本
        ResponseBody responseBody = response.peekBody(1024 * 1024);

        Log.d("wangluo===",String.format("接收响应：[%s] %n---返回data---%s  耗时：%.1fms",
                response.request().url(),
                responseBody.string(),
                (t2 - t1) / 1e6d));

        return response;
    }
}
