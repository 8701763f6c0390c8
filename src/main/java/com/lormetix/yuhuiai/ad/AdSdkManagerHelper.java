/*
 * Ad config cache. getAdList fetches the list and saves it as JSON under one preferences key,
 * getModelList parses that saved JSON back, and getAdModel picks the entry for a position.
 */
package com.lormetix.yuhuiai.ad;

import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.lormetix.yuhuiai.common.RequestApi;
import com.lormetix.yuhuiai.common.SharedPreferencesUtil;
import com.lormetix.yuhuiai.common.Utils;
import com.ralrobex.network.AppContext;
import com.ralrobex.network.BaseObserver;
import com.ralrobex.network.RetrofitClient;

import java.util.List;

/**
 * Fetches the ad config from the server and keeps the last one fetched, so a launch uses the
 * config that the previous launch saved.
 */
public class AdSdkManagerHelper {

    /**
     * The tests write this same key directly to prepare a config.
     */
    private static final String AD_LIST_KEY = "adList";

    public void getAdList() {
        RequestApi requestApi = RetrofitClient.getInstance().create(RequestApi.class);
        RetrofitClient.execute(requestApi.getAdList(), new BaseObserver<List<AdListModel>>() {
            @Override
            protected void dealSpecialCode(int code, String msg) {
                Log.d("adList==", code + "|" + msg);
            }

            @Override
            protected void onSuccess(List<AdListModel> list) {
                // Only a successful fetch overwrites the saved list; a failed one leaves the
                // earlier list in place.
                SharedPreferencesUtil.putString(AppContext.getContext(), AD_LIST_KEY, new Gson().toJson(list));
            }
        });
    }

    public List<AdListModel> getModelList() {
        return Utils.parseList(SharedPreferencesUtil.getString(AppContext.getContext(), AD_LIST_KEY, ""),
                AdListModel.class);
    }

    /**
     * Returns the first entry whose position equals the given one, skipping null entries; a null
     * list or no match gives null. Status is not checked, so a switched-off entry is returned too.
     */
    public AdListModel getAdModel(List<AdListModel> list, String position) {
        if (list == null) {
            return null;
        }
        for (AdListModel model : list) {
            if (model != null && TextUtils.equals(position, model.getPosition())) {
                return model;
            }
        }
        return null;
    }
}
