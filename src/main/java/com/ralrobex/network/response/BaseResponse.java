/*
 * Generic holder filled from a reply's JSON; the type of data comes from the RequestApi method
 * that returned it.
 */
package com.ralrobex.network.response;

import com.ralrobex.network.bean.MetaBean;

/**
 * The server's reply envelope.
 */
public class BaseResponse<T> {
    private int code;
    private String message;
    /**
     * With the Gson converter, a reply without this key leaves it null.
     */
    private T data;
    private MetaBean meta;
    private long timestamp;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public T getData() {
        return data;
    }

    public MetaBean getMeta() {
        return meta;
    }

    public long getTimestamp() {
        return timestamp;
    }
}
