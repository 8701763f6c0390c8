/*
 * Adds a common set of headers to every outgoing OkHttp request. The headers are the app package
 * and version from PackageManager, the platform, the phone brand and model, the Android release,
 * and the saved user id as accountId when one is stored. On each call, intercept refills the
 * shared headers map, copies every entry onto a builder of the incoming request and proceeds with
 * the built request.
 */
package com.ralrobex.network.interceptor;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import java.io.IOException;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

//用于配置http header头部公共参数
public class BaseInterceptor implements Interceptor {
    /**
     * Instance-wide map shared by every call; intercept can run on several OkHttp threads at once.
     * accountId is removed again once the saved user id becomes empty.
     */
    private final ConcurrentHashMap<String, String> headers = new ConcurrentHashMap<>();
    private Context context;

    public BaseInterceptor(Context mContext) {
        this.context = mContext;
        headers.clear();
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request.Builder builder = chain.request().newBuilder();
        String versionName;
        int versionCode;
        PackageManager packageManager = context.getPackageManager();
        // Version data is read from the app's own package with flags 0; a NameNotFoundException is
        // rethrown unchecked, so the request fails rather than going out without version headers.
        try {
            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(),
                    0);
            versionCode = packageInfo.versionCode;
            versionName = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            throw new RuntimeException(e);
        }
        headers.put("packageName", context.getApplicationContext().getPackageName());
        headers.put("versionName", versionName);
        headers.put("terminal", "Android");
        // Entries set to an empty string stay in the map and are still sent as headers whose value
        // is empty.
        headers.put("chanelType", "");
        headers.put("versionBuild", versionCode+"");
        headers.put("model", getPhoneModel());
        headers.put("deviceBrand", "");
        headers.put("deviceManufacturer", "");
        headers.put("SDKVersion", getSystemVersion());
        headers.put("OSVersion", "");


        // The user id is read from the private preferences file on every request, so a newly saved
        // or cleared id applies to the next call without rebuilding the client.
        String userId = context.getSharedPreferences("save_simple_data", Context.MODE_PRIVATE).getString("userMsg", "");
        if (!TextUtils.isEmpty(userId)) {
            headers.put("accountId", userId);
        } else {
            headers.remove("accountId");
        }
        // addHeader appends rather than replaces, so a name already present on the incoming
        // request keeps its old value alongside the new one.
        for (String key : headers.keySet()) {
            String headerValue = headers.get(key);
            builder.addHeader(key, TextUtils.isEmpty(headerValue) ? "" : headerValue ).build();
        }
        Request request = builder.build();
        return chain.proceed(request);
    }

    /**
     * 获取系统版本
     */
    public String getSystemVersion() {
        return android.os.Build.VERSION.RELEASE;
    }

    /**
     * 获取手机型号
     */
    public String getPhoneModel() {
        try {
            // Brand and model are joined with one space, so brand X and model Y give "X Y"; any
            // exception here yields an empty string instead.
            return android.os.Build.BRAND + " " + android.os.Build.MODEL;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }
}
