/*
 * Declares how a fetcher builds JSON request bodies from several kinds of input, exposes an API
 * service of type T, and runs an RxJava observable against a typed observer.
 */
package com.lormetix.yuhuiai.fetcher;

import com.ralrobex.network.BaseObserver;
import com.lormetix.yuhuiai.common.ChatRequest;
import com.lormetix.yuhuiai.common.ImageSynthesisHelper;

import io.reactivex.Observable;

import java.util.HashMap;

import okhttp3.RequestBody;

public interface IBaseDataFetcher<T> {

    RequestBody getBody(Object bean);
    RequestBody getBody(String str);
    RequestBody getBody(HashMap<String, Object> str);


    RequestBody getBody(ChatRequest bean);

    RequestBody getBody(ImageSynthesisHelper bean);


    T getRetrofit();

    <D> void request(Observable observable, BaseObserver<D> baseObserver);
}
