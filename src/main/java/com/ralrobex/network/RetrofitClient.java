/*
 * Lazily builds a single Retrofit from NetManager's settings on the first getInstance call and
 * hands out services through create. execute subscribes a request on an io thread and delivers to
 * the observer on the main thread. NetManager and AppContext must be ready before that first call,
 * because their values are read only once.
 */
package com.ralrobex.network;

import com.ralrobex.network.interceptor.BaseInterceptor;
import com.ralrobex.network.interceptor.LoggingInterceptor;
import com.ralrobex.network.interceptor.MultiDomainInterceptor;
import com.ralrobex.network.interceptor.RetryCdnInterceptor;
import com.ralrobex.network.interceptor.TokenInterceptor;

import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * One Retrofit for the whole app: OkHttp with NetManager's timeouts and the network interceptors,
 * then NetManager's own interceptor when one is set.
 */
public class RetrofitClient {

    /**
     * volatile lets the double-checked lock in getInstance publish a fully built client.
     */
    private static volatile RetrofitClient instance;
    private final Retrofit retrofit;

    private RetrofitClient() {
        // Timeouts, base url and the extra interceptor are read here once; later changes to
        // NetManager are not seen.
        NetManager.Builder builder = NetManager.getNetManager().builder;
        // Timeouts are in seconds. OkHttp calls application interceptors in the order added, so
        // reordering them changes what request each one sees, and logging sees it last.
        OkHttpClient.Builder okHttp = new OkHttpClient.Builder()
                .connectTimeout(builder.getConnectTimeout(), TimeUnit.SECONDS)
                .readTimeout(builder.getReadTimeout(), TimeUnit.SECONDS)
                .writeTimeout(builder.getWriteTimeout(), TimeUnit.SECONDS)
                .addInterceptor(new BaseInterceptor(AppContext.getContext()))
                .addInterceptor(new MultiDomainInterceptor())
                .addInterceptor(new TokenInterceptor(AppContext.getContext()))
                .addInterceptor(new RetryCdnInterceptor())
                .addInterceptor(new LoggingInterceptor());
        // Added after logging, so the logged request does not show this interceptor's changes.
        if (builder.getInterceptor() != null) {
            okHttp.addInterceptor(builder.getInterceptor());
        }
        // Requests without a urlname header keep this base url.
        retrofit = new Retrofit.Builder()
                .baseUrl(NetManager.getNetManager().getBaseUrl())
                .client(okHttp.build())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
    }

    public static RetrofitClient getInstance() {
        if (instance == null) {
            synchronized (RetrofitClient.class) {
                // The second check inside the lock stops two threads that both saw null from
                // building two clients.
                if (instance == null) {
                    instance = new RetrofitClient();
                }
            }
        }
        return instance;
    }

    public <T> T create(Class<T> service) {
        return retrofit.create(service);
    }

    /**
     * Runs the request on the io thread and hands the result to the observer on the main thread.
     */
    public static void execute(Observable observable, BaseObserver observer) {
        // Raw types, so the observer's type is not checked against the request's, and nothing is
        // returned that could cancel the call.
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }
}
