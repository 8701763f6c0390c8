/*
 * Resends failing requests by calling proceedWithRetry recursively with a request rewritten to the
 * backup host. retryNum is an instance field, so every call through this interceptor shares it,
 * and it is reset to 0 whenever a final result is returned. Once retryNum reaches maxRetry, the
 * caller gets a built response with body {}, whose code and message come from the last attempt.
 */
package com.ralrobex.network.interceptor;

import android.text.TextUtils;

import java.io.IOException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * On a 4xx/5xx reply or a timeout, the request is moved to the backup host and port in SERVER_URL2
 * / SERVER_URL2_PORT. A failure that leaves no reply and is not rerouted is thrown on as it is.
 */
public class RetryCdnInterceptor implements Interceptor {
    private static final String TAG = "Interceptor";
    /**
     * Not tied to one request: concurrent calls on the same instance read and raise the same
     * counter.
     */
    private int retryNum = 0;
    private int CONNECT_RETRY_TIMES = 2;
    private String SERVER_URL2;
    /**
     * 备用服务器端口
     */
    private int SERVER_URL2_PORT;

    private int maxRetry = 2;

    public RetryCdnInterceptor() {

    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        return proceedWithRetry(chain, request);
    }

    // 失败时切换到备用服务器并重试，超过最大次数后返回空的json响应
    private Response proceedWithRetry(Interceptor.Chain chain, Request mrequest) throws IOException {
        Response response = null;
        Exception failure = null;
        int code = 0;
        int timeoutCode = 0;
        String errorString = "";
        // A null request falls back to the chain's own request.
        if (mrequest == null)
            mrequest = chain.request();
        try {
            response = chain.proceed(mrequest);
            // isSuccessful is true only for 2xx, so 1xx and 3xx replies skip this block and are
            // returned as they are.
            if (!response.isSuccessful() && (response.code() >= 400 && response.code() < 600)) {
                // The reroute applies only when the request is not already on the backup; the
                // recursive call's result is returned directly.
                if (!(TextUtils.equals(mrequest.url().host(), SERVER_URL2) && mrequest.url().port() == SERVER_URL2_PORT)) {

                    Request.Builder requestBuilder = mrequest.newBuilder();
                    HttpUrl httpUrl = mrequest.url();
                    return proceedWithRetry(chain, requestBuilder.url(httpUrl.newBuilder().scheme(httpUrl.scheme()).host(SERVER_URL2).port(
                            SERVER_URL2_PORT).build()).build());
                }

                // Same-host retries test code > 400, so a 400 on the backup is not retried while
                // 401 to 599 are; each retry closes the previous reply, and with retryNum 0 and
                // maxRetry 2 at most two more attempts go out.
                while (!response.isSuccessful() && (response.code() > 400 && response.code() < 600)) {
                    if (retryNum >= maxRetry) {
                        break;
                    }
                    ++retryNum;
                    response.close();
                    response = chain.proceed(mrequest);

                }


                code = response.code();
                errorString = response.message();
            }
        } catch (Exception e) {
            failure = e;
            // Only SocketTimeoutException sets timeoutCode, so connect failures and other
            // exceptions never reroute; every kind just records its text in errorString.
            if (e instanceof SocketTimeoutException) {
                timeoutCode = 408;
                errorString = e.toString();
            } else if (e instanceof ConnectException) {
                errorString = e.toString();
            } else if (e instanceof IllegalArgumentException) {
                errorString = e.toString();
            } else {
                errorString = e.toString();
            }
        }

        // Both the same-host loop and the timeout path end here at the limit; code stays 0 when
        // the last attempt threw, and the built response carries the chain's original request, not
        // the rerouted one.
        if (retryNum >= maxRetry) {
            Response.Builder builder = new Response.Builder().code(code).message(errorString).request(chain.request()).protocol(Protocol.HTTP_1_0).addHeader("content-type", "application/json; charset=utf-8");

            retryNum = 0;

            builder.body(ResponseBody.create(MediaType.parse("application/json; charset=utf-8"), "{}"));

            return builder.build();

        }
        // Timeouts retry on the backup when one is set. With maxRetry 2, a timeout on the primary
        // is followed by up to three backup attempts before the empty reply.
        if (timeoutCode == 408 && !TextUtils.isEmpty(SERVER_URL2)) {
            // A timeout on the backup raises retryNum before trying the backup again, while a
            // timeout on the primary switches to the backup without counting.
            if (TextUtils.equals(mrequest.url().host(), SERVER_URL2) && mrequest.url().port() == SERVER_URL2_PORT) {

                ++retryNum;


                Request.Builder requestBuilder = mrequest.newBuilder();
                HttpUrl httpUrl = mrequest.url();

                return proceedWithRetry(chain, requestBuilder.url(httpUrl.newBuilder().scheme(httpUrl.scheme()).host(SERVER_URL2).port(
                        SERVER_URL2_PORT).build()).build());
            } else {
                Request.Builder requestBuilder = mrequest.newBuilder();
                HttpUrl httpUrl = mrequest.url();

                return proceedWithRetry(chain, requestBuilder.url(httpUrl.newBuilder().scheme(httpUrl.scheme()).host(SERVER_URL2).port(
                        SERVER_URL2_PORT).build()).build());
            }
        } else {
            // Every other case returns the last response as is, or, with none, throws the failure.
            retryNum = 0;
            if (response == null) {
                // A failure that is not an IOException, such as IllegalArgumentException, is
                // wrapped to match the method's throws clause.
                throw failure instanceof IOException ? (IOException) failure : new IOException(failure);
            }
            return response;
        }

    }

}
