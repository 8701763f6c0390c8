/*
 * Turns request data into JSON bodies for OkHttp and hands Retrofit observables to the shared
 * client. Every getBody overload logs the JSON string and wraps it with a UTF-8 JSON media type.
 * Plain objects and maps are serialized with fastjson through convertObjectToJson, while
 * ChatRequest and ImageSynthesisHelper are serialized with Gson. getRetrofit builds the RequestApi
 * service from the RetrofitClient singleton, and request passes an observable and its observer to
 * RetrofitClient.execute.
 */
package com.lormetix.yuhuiai.fetcher;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.google.gson.Gson;
import com.ralrobex.network.BaseObserver;
import com.ralrobex.network.RetrofitClient;
import com.lormetix.yuhuiai.common.ChatRequest;
import com.lormetix.yuhuiai.common.ImageSynthesisHelper;
import com.lormetix.yuhuiai.common.RequestApi;

import io.reactivex.Observable;

import java.util.HashMap;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class BaseDataFetcher implements IBaseDataFetcher<RequestApi> {

    @Override
    public RequestBody getBody(String str) {
        // The text is sent unchanged, so the caller must already hold JSON.
        Log.d("---请求data---", str);

        MediaType mediaType = MediaType.parse("application/json; charset=utf-8");
        return RequestBody.create(str, mediaType);
    }

    @Override
    public RequestBody getBody(Object bean) {
        // Overloads are chosen at compile time, so only values whose static type fits no other
        // overload arrive here.
        String str = convertObjectToJson(bean);
        Log.d("---请求data---", str);

        MediaType mediaType = MediaType.parse("application/json; charset=utf-8");
        return RequestBody.create(str, mediaType);
    }

    @Override
    public RequestBody getBody(HashMap<String, Object> str) {
        String params = convertObjectToJson(str);
        Log.d("---请求data---", params);
        MediaType mediaType = MediaType.parse("application/json; charset=utf-8");
        return RequestBody.create(params, mediaType);
    }



    @Override
    public RequestBody getBody(ChatRequest bean) {
        // ChatRequest and ImageSynthesisHelper go through Gson instead of fastjson, so their JSON
        // field names follow Gson's rules.
        String str = new Gson().toJson(bean);
        Log.d("---请求data---", str);
        MediaType mediaType = MediaType.parse("application/json; charset=utf-8");
        return RequestBody.create(str, mediaType);
    }

    @Override
    public RequestBody getBody(ImageSynthesisHelper bean) {
        String str = new Gson().toJson(bean);
        Log.d("---请求data---", str);
        MediaType mediaType = MediaType.parse("application/json; charset=utf-8");
        return RequestBody.create(str, mediaType);
    }



    @Override
    public RequestApi getRetrofit() {
        return RetrofitClient.getInstance().create(RequestApi.class);
    }

    @Override
    public <T> void request(Observable observable, BaseObserver<T> baseObserver) {
        RetrofitClient.execute(observable, baseObserver);
    }

    /**
     * Any fastjson exception is printed and an empty string is returned, so the body built from it
     * is empty instead of the call failing.
     */
    public static String convertObjectToJson(Object object){

        String jsonStr = "";
        try {
            jsonStr = JSON.toJSONString(object);

        }catch (Exception e){
            e.printStackTrace();
        }
        return jsonStr;


    }

}
