/*
 * Retrofit endpoint that posts a refresh token in the RMRB-X-TOKEN header together with a request
 * body, returning a Call for a BaseResponse holding a TokenBean.
 */
package com.ralrobex.network.api;

import com.ralrobex.network.bean.TokenBean;
import com.ralrobex.network.response.BaseResponse;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.POST;

public interface IRefreshToken {

    @POST("api/rmrb-user-center/auth/zh/c/refreshToken")
    Call<BaseResponse<TokenBean>> getJwtToken(@Header("RMRB-X-TOKEN") String refreshToken, @Body RequestBody body);
}
