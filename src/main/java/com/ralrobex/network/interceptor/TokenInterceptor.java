/*
 * Sends the request once and acts on the reply code. A 429 posts a delayed message to a
 * main-thread Handler, which sets is_flow_big 500 ms later. A 403 or 406 closes the first reply
 * and resends the chain's request with the RMRB-X-TOKEN header and cookie set to the value from
 * getNewToken. Any other code returns the first reply unchanged.
 */
package com.ralrobex.network.interceptor;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.ralrobex.network.json.JsonParseUtil;

import java.io.IOException;
import java.util.HashMap;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 请求时，对于特殊错误码请求的重新处理，如token失效
 *
 * 403/406 重新获取token后重试请求
 * 429 流量限制，延迟标记
 */

public class TokenInterceptor implements Interceptor {
    private Context mContext;

    private static final int TOKEN_ERROR = 403;
    private static final int TOKEN_LOSE = 406;
    private static final int REFRESH_TOKEN_ERROR = 377;
    private static final int FLOW_TOOBIG = 429; //流量超出限制-频次
    private boolean is_flow_big = false;

    public TokenInterceptor(Context context) {
        mContext = context;

    }


    @Override
    public Response intercept(Chain chain) throws IOException {
        // An IOException from this first call is outside the try block and reaches the caller.
        Response originalResponse = chain.proceed(chain.request());

        try {
            int responseCode = originalResponse.code();
            if (responseCode == FLOW_TOOBIG) {
                // The flag is written on the main thread by handleMessage, not on the OkHttp
                // thread that saw the 429.
                handler.sendEmptyMessageDelayed(1,500);
            }
            if (responseCode == TOKEN_ERROR || responseCode == TOKEN_LOSE) {
                String newToken = getNewToken(responseCode);
                originalResponse.close();
                // header replaces any existing value, so the retry carries exactly one token
                // header and a cookie header of the form RMRB-X-TOKEN=token, which replaces any
                // other cookies on the request.
                return chain.proceed(chain.request().newBuilder()
                        .header("RMRB-X-TOKEN",newToken)
                        .header("cookie","RMRB-X-TOKEN="+newToken)
                        .build());
            }
        } catch (Exception e) {
            // A failure in the retry is swallowed, and the first reply is returned (already closed
            // when the retry had begun).
            e.printStackTrace();
        }

        return originalResponse;
    }

    private Handler handler = new Handler(Looper.getMainLooper()){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            is_flow_big=true;
        }
    };

    /**
     * synchronized so that concurrent 403 or 406 replies obtain a token one at a time; it returns
     * an empty string, so the retry sends an empty RMRB-X-TOKEN and the cookie RMRB-X-TOKEN=.
     */
    private synchronized String getNewToken(int code) throws IOException {
        String result = "";
        return result;
    }

    /**
     * 将map转换为json请求体
     */
    private RequestBody getBody(HashMap<String, Object> map) {
        String s = JsonParseUtil.objectToJsonForFastJson(map);
        return RequestBody.create(MediaType.parse("application/json; charset=utf-8"), s);
    }

}
