/*
 * Holds process-wide network settings in one lazily created instance: the base URL, token, version
 * code and a shared header map. It also holds a Builder with timeout, cache and interceptor
 * settings. Callers read these values back through the getters; nothing here applies them itself.
 */
package com.ralrobex.network;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Interceptor;

public class NetManager {
    /**
     * Short tags naming the four environments; the default tag is the UAT one.
     */
    public static final String BASE_URL_SIT = "1";
    public static final String BASE_URL_UAT = "2";
    public static final String BASE_URL_REL = "3";
    public static final String BASE_URL_DEV = "4";
    public static final String BASE_URL_DEFAULT = BASE_URL_UAT;

    public static String baseUrlDev = "https://apis-dev.example/";
    public static String baseUrlSit = "https://apis-sit.example/";
    public static String baseUrlUat = "https://apis-uat.example/";
    public static String baseUrlRel = "https://apis.example/";

    /**
     * volatile makes the double-checked lock in getNetManager see a fully built instance.
     */
    private static volatile NetManager instance;
    public Builder builder;
    private String baseUrl;
    private String mToken;
    private String mVersionCode;
    private Map<String, String> mHeaderMap = new HashMap<>();

    public static NetManager getNetManager() {
        if (instance == null) {
            synchronized (NetManager.class) {
                if (instance == null) {
                    instance = new NetManager();
                }
            }
        }
        return instance;
    }

    private NetManager() {
        this.builder = new Builder();
    }

    public void setToken(String token) {
        this.mToken = token;
    }

    public String getToken() {
        return mToken;
    }

    /**
     * Null or empty input is ignored, so the previous base URL stays in place.
     */
    public void setBaseUrl(String baseUrl) {
        if (TextUtils.isEmpty(baseUrl)) {
            return;
        }
        this.baseUrl = baseUrl;
    }

    public String getBaseUrl() {
        // With no URL set, the release URL is stored and returned, and a later setBaseUrl can
        // still replace it.
        if (TextUtils.isEmpty(baseUrl)) {
            baseUrl = baseUrlRel;
        }
        return baseUrl;
    }

    public void setVersionCode(String versionCode) {
        this.mVersionCode = versionCode;
    }

    /**
     * 添加请求头的参数
     */
    public void addHeaderParameter(Map<String, String> map) {
        // Null or empty maps are skipped, and keys already present are overwritten by the new
        // values.
        if (map != null && map.size() > 0 ) {
            mHeaderMap.putAll(map);
        }
    }

    public static String getUrlTag(){
        String appChannelName = "cs==";
        // Falls back to BASE_URL_DEFAULT only when the channel name is empty.
        return TextUtils.isEmpty(appChannelName) ? BASE_URL_DEFAULT : appChannelName;
    }

    /**
     * 添加key/value
     */
    public void addHeaderKey(String key, String value) {
        // Null or empty values are stored as empty strings, so this method never puts a null value
        // in the map.
        if (TextUtils.isEmpty(value)) {
            value = "";
        }
        mHeaderMap.put(key, value);
    }

    /**
     * 清除请求头参数
     */
    public void clearHeaderParameter() {
        mHeaderMap.clear();
    }

    /**
     * 请求头的参数
     */
    public Map<String, String> getHeaderParameter() {

        // Returns the live map, so any change the caller makes alters the headers held here.
        return mHeaderMap;
    }

    /**
     * Settings holder kept in the public builder field; the timeouts start at 30 and the cache
     * file name at api_cache.
     */
    public static class Builder {
        private long connectTimeout = 30;
        private long readTimeout = 30;
        private long writeTimeout = 30;

        private String cacheFile = "api_cache";
        /**
         * 60*60*24*3 is 259200, which is three days counted in seconds.
         */
        private long cacheTime = 60 * 60 * 24 * 3; // 默认3天
        private Interceptor mInterceptor;

        public long getConnectTimeout() {
            return connectTimeout;
        }

        public long getReadTimeout() {
            return readTimeout;
        }

        public long getWriteTimeout() {
            return writeTimeout;
        }

        public void setConnectTimeout(long connectTimeout) {
            this.connectTimeout = connectTimeout;
        }

        public void setReadTimeout(long readTimeout) {
            this.readTimeout = readTimeout;
        }

        public void setWriteTimeout(long writeTimeout) {
            this.writeTimeout = writeTimeout;
        }

        public void setCacheFile() {
        }

        /**
         * Stays null until set, so readers of getInterceptor must allow for null.
         */
        public void setInterceptor(Interceptor mInterceptor) {
            this.mInterceptor = mInterceptor;
        }

        public Interceptor getInterceptor() {
            return mInterceptor;
        }

        public String getCacheFile() {
            return cacheFile;
        }

        public void setCacheFile(String cacheFile) {
            this.cacheFile = cacheFile;
        }

        public long getCacheTime() {
            return cacheTime;
        }

        public void setCacheTime(long cacheTime) {
            this.cacheTime = cacheTime;
        }
    }
}
