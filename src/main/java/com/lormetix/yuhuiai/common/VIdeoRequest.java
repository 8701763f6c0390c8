/*
 * Posts a key and a link to RequestApi.getVideoMsg through RetrofitClient and passes the raw
 * string response to a TxtAIListener. The listener is kept in a field that each call replaces, so
 * a response goes to the listener of the latest call.
 */
package com.lormetix.yuhuiai.common;

import android.util.Log;

import com.ralrobex.network.BaseObserver;
import com.ralrobex.network.RetrofitClient;
import com.lormetix.yuhuiai.fetcher.BaseDataFetcher;
import com.lormetix.yuhuiai.listener.TxtAIListener;

import java.util.HashMap;

public class VIdeoRequest extends BaseDataFetcher {

    private TxtAIListener txtAIListener;

    public void getVideoMsg(String url, TxtAIListener txtAIListener) {
        this.txtAIListener = txtAIListener;
        HashMap<String, Object> map = new HashMap<>();
        map.put("key", "YOUR_API_KEY");
        map.put("link", url);

        RequestApi requestApi = RetrofitClient.getInstance().create(RequestApi.class);
        RetrofitClient.execute(requestApi.getVideoMsg(getBody(map)), new BaseObserver<String>() {

            @Override
            protected void dealSpecialCode(int code, String message) {

                // Special response codes are only logged, and the listener gets no callback for
                // them.
                Log.d("m==", code + "|" + message);
            }

            @Override
            protected void onSuccess(String s) {
                Log.d("muYuBeans==", s);
                // This reads the field, not the parameter, so overlapping calls deliver to
                // whichever listener was set last.
                if (txtAIListener != null) {
                    txtAIListener.getAIRequest(s);
                }
            }
        });
    }
}
