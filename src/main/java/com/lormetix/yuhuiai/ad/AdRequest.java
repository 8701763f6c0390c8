/*
 * Posts one ad report to the app's own server and, on success, passes the parsed reply to an
 * optional listener.
 */
package com.lormetix.yuhuiai.ad;

import android.content.Context;
import android.util.Log;

import com.lormetix.yuhuiai.bean.AdViewModelBean;
import com.lormetix.yuhuiai.common.RequestApi;
import com.lormetix.yuhuiai.fetcher.BaseDataFetcher;
import com.ralrobex.network.BaseObserver;

import java.util.HashMap;

/**
 * Reports a shown ad (its revenue and how many were shown) and hands on the server's reply.
 */
public class AdRequest extends BaseDataFetcher {

    public void getAdList(Context context, int id, Double revenue, int count, AdCeLueListener listener) {
        HashMap<String, Object> map = new HashMap<>();
        // The map becomes the JSON body; the tests expect the first shown ad's report to carry
        // "count":1 and "revenue":0.01.
        map.put("id", id);
        map.put("revenue", revenue);
        map.put("count", count);
        map.put("packageName", context.getPackageName());
        RequestApi requestApi = getRetrofit();
        request(requestApi.reportAd(getBody(map)), new BaseObserver<AdViewModelBean>() {
            @Override
            protected void dealSpecialCode(int code, String msg) {
                // A reply routed here is only logged, because only onSuccess calls the listener,
                // so the caller gets no callback.
                Log.d("adReport==", code + "|" + msg);
            }

            @Override
            protected void onSuccess(AdViewModelBean data) {
                // A null listener is allowed, and the report is still sent.
                if (listener != null) {
                    listener.onResultData(data);
                }
            }
        });
    }
}
