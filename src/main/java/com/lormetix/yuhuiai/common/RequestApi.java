/*
 * Retrofit declarations for the config, model and ad calls and for creating and polling image
 * tasks. Each method returns a cold Observable that runs only when subscribed.
 */
package com.lormetix.yuhuiai.common;

import com.google.gson.JsonObject;
import com.lormetix.yuhuiai.ad.AdListModel;
import com.lormetix.yuhuiai.bean.AdViewModelBean;
import com.lormetix.yuhuiai.bean.ModelListBean;
import com.ralrobex.network.response.BaseResponse;

import java.util.List;

import io.reactivex.Observable;
import okhttp3.RequestBody;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Path;

/**
 * The app's own server (routed by the urlname header, see MultiDomainInterceptor) and DashScope's
 * asynchronous image synthesis (the default host).
 */
public interface RequestApi {
    /**
     * This header's value names the host for the own-server calls; a call without it goes to the
     * base url.
     */
    String OWN_SERVER = "urlname: https://apis.example/";
    /**
     * Sent with both DashScope calls to authorise them.
     */
    String DASHSCOPE_KEY = "Authorization: Bearer YOUR_API_KEY";

    @Headers(OWN_SERVER)
    @GET("api/model/list")
    Observable<BaseResponse<List<ModelListBean>>> getModelList();

    @Headers(OWN_SERVER)
    @POST("api/video/text")
    Observable<BaseResponse<String>> getVideoMsg(@Body RequestBody body);

    @Headers(OWN_SERVER)
    @GET("api/ad/list")
    Observable<BaseResponse<List<AdListModel>>> getAdList();

    @Headers(OWN_SERVER)
    @POST("api/ad/report")
    Observable<BaseResponse<AdViewModelBean>> reportAd(@Body RequestBody body);

    /**
     * DashScope replies are not wrapped in BaseResponse, so both calls return a raw JsonObject.
     * The async header makes creation return a task that getTask then polls.
     */
    @Headers({"X-DashScope-Async: enable", DASHSCOPE_KEY})
    @POST("api/v1/services/aigc/text2image/image-synthesis")
    Observable<JsonObject> createImageSynthesis(@Body RequestBody body);

    @Headers(DASHSCOPE_KEY)
    @GET("api/v1/tasks/{task_id}")
    Observable<JsonObject> getTask(@Path("task_id") String taskId);
}
