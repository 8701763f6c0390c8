/*
 * Independent static helpers for display measurement, same-day checks, choosing a storage
 * directory, unescaping text, lookups that return null instead of throwing, saving an image in the
 * background, Gson list parsing and reading the app version code. They share no state. Most
 * failures come back as null or 0 rather than as exceptions.
 */
package com.lormetix.yuhuiai.common;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;

import com.bytedance.pangle.util.ArrayUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.kwad.sdk.utils.bw;
import com.lormetix.yuhuiai.MyApplication;

import java.io.File;
import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.Calendar;
import java.util.List;

public class Utils {
    /**
     * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
     */
    public static int dp2px(Context mContext, float dpValue) {
        final float scale = mContext.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds positive values to the nearest pixel, e.g. 10 dp at
        // density 2.75 gives 27.5 + 0.5 = 28.
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * Returns true only when time falls on the same calendar day as now in the default time zone;
     * 23:59 yesterday gives false.
     */
    public static boolean getDateType(long time) {
        Calendar calendarA = Calendar.getInstance();
        Calendar calendarB = Calendar.getInstance();
        calendarB.setTimeInMillis(time);

        if (calendarA.get(Calendar.YEAR) == calendarB.get(Calendar.YEAR) &&
                calendarA.get(Calendar.MONTH) == calendarB.get(Calendar.MONTH) &&
                calendarA.get(Calendar.DAY_OF_MONTH) == calendarB.get(Calendar.DAY_OF_MONTH)) {
            return true;
        } else {
            return false;
        }
    }

    public static Point getScreenPoint(Context context) {
        Point point = new Point();
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        point.x = dm.widthPixels;
        point.y = dm.heightPixels;
        return point;
    }

    public static String getSDcardPath() {

        String path;
        // Prefers the app's external files directory when storage is mounted and that directory
        // exists. Otherwise it uses the internal cache directory.
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            File externalFilesDir = MyApplication.getInstance().getExternalFilesDir(null);
            if (externalFilesDir != null) {
                path = externalFilesDir.getAbsolutePath();
            } else {
                path = MyApplication.getInstance().getCacheDir().getAbsolutePath();
            }

        } else {
            path = MyApplication.getInstance().getCacheDir().getAbsolutePath();

        }
        return path;
    }

    public static String newline(String string) {
        // Turns each literal two-character backslash-n into a real line break; a null string
        // throws NullPointerException.
        return string.replace("\\n", "\n");
    }

    public static Serializable getSerializable(Bundle bundle, String key) {
        // A null bundle, an empty key, a missing key or any exception while reading all yield
        // null.
        if (bundle == null || TextUtils.isEmpty(key)) {
            return null;
        }
        Serializable extra = null;
        try {
            extra = bundle.getSerializable(key);
        } catch (Exception e) {
            // 反序列化失败时返回 null
        }
        return extra;
    }

    /**
     * 根据集合、下标获取元素
     *
     * @param list  集合
     * @param index 下标
     * @param <T>   元素
     */
    public static <T> T getListElement(List<T> list, int index) {
        // An empty list, a negative index or an index at or past the size gives null, e.g. index 3
        // on a list of size 3.
        return !ArrayUtils.isEmpty(list) && index >= 0 && index < list.size() ? list.get(index) : null;
    }


    public static void saveImage(Context context, String picUrl) {


        // The download runs on a separate thread started here, and each outcome shows a toast
        // through bw.runOnUiThread.
        new ImageDownloadThread(context, picUrl, new ImageDownloadThread.ImageDownLoadCallBack() {

            @Override
            public void onDownLoadSuccess() {

                bw.runOnUiThread(() -> ToastUtils.showTip(context, "图片已成功保存到相册中"));

            }

            @Override
            public void onDownLoadFailed() {
                bw.runOnUiThread(() -> ToastUtils.showTip(context, "保存失败"));
            }
        }).start();

    }
    public static <T> List<T> parseList(String jsonString, Class<T> cls) {
        try {
            Gson gson = new Gson();
            // Building List<cls> at runtime lets Gson create cls elements, not generic maps. Parse
            // errors are logged and give null.
            Type type = TypeToken.getParameterized(List.class, cls).getType();
            return gson.fromJson(jsonString, type);
        } catch (Exception e) {
            Log.e("JsonUtils", "解析异常: " + e.getMessage());
            return null;
        }
    }


    public static int getVersionCode(Context context) {
        // Stays 0 if the package lookup fails.
        int versionCode = 0;

        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            versionCode = packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return versionCode;
    }
}
