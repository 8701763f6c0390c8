/*
 * Rewrites the scheme, host and port of each request and keeps its path and query. A request
 * carrying an urlname header goes to the base URL named by that header, and the header is stripped
 * first so the server never receives it. Any other request goes to a fixed default base URL.
 */
package com.ralrobex.network.interceptor;

import java.io.IOException;
import java.util.List;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 自定义拦截器，支持不同域名下接口使用
 */
public class MultiDomainInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        HttpUrl oldHttpUrl = request.url();
        Request.Builder builder = request.newBuilder();
        //获取header里面的标识符
        List<String> UrlNameList = request.headers("urlname");
        if (UrlNameList != null && UrlNameList.size() > 0) {
            builder.removeHeader("urlname");
            //header中的值(UrlNameList.get(0))即新的baseUrl
            HttpUrl newbaseUrl = HttpUrl.parse(UrlNameList.get(0));
            HttpUrl newUrl = oldHttpUrl.newBuilder()
                    .scheme(newbaseUrl.scheme())
                    .host(newbaseUrl.host())
                    .port(newbaseUrl.port())
                    .build();
            return chain.proceed(builder.url(newUrl).build());
        } else {
            HttpUrl newbaseUrl = HttpUrl.parse("https://dashscope.aliyuncs.com/");
            HttpUrl newUrl = oldHttpUrl.newBuilder()
                    .scheme(newbaseUrl.scheme())
                    .host(newbaseUrl.host())
                    .port(newbaseUrl.port())
                    .build();
            return chain.proceed(builder.url(newUrl).build());
        }
    }
}
