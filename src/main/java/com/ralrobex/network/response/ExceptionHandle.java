package com.ralrobex.network.response;

import com.google.gson.JsonParseException;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import retrofit2.HttpException;

/**
 * Sorts a request failure into a code: the HTTP status for an HTTP error, else one of the codes
 * below.
 */
public class ExceptionHandle {
    public static final int UNKNOWN = 1000;
    public static final int PARSE_ERROR = 1001;
    public static final int NETWORK_ERROR = 1002;
    public static final int TIMEOUT_ERROR = 1003;

    public static ResponseException handleException(Throwable e) {
        if (e instanceof HttpException) {
            return new ResponseException(e, ((HttpException) e).code());
        } else if (e instanceof JsonParseException) {
            return new ResponseException(e, PARSE_ERROR);
        } else if (e instanceof SocketTimeoutException) {
            return new ResponseException(e, TIMEOUT_ERROR);
        } else if (e instanceof ConnectException || e instanceof UnknownHostException) {
            return new ResponseException(e, NETWORK_ERROR);
        }
        return new ResponseException(e, UNKNOWN);
    }

    /**
     * The network tip suits failures of the network or of the server; a reply that could not be
     * read or an unknown failure shows none.
     */
    public static boolean showErrorTips(ResponseException e) {
        return e.code != PARSE_ERROR && e.code != UNKNOWN;
    }
}
