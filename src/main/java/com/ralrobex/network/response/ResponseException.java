/*
 * Carries a request failure together with the numeric code ExceptionHandle assigned, with the
 * original error as its cause.
 */
package com.ralrobex.network.response;

public class ResponseException extends Exception {
    public int code;

    public ResponseException(Throwable throwable, int code) {
        super(throwable);
        this.code = code;
    }
}
