/*
 * Receives RxJava BaseResponse emissions and routes each one by its code to the abstract or
 * overridable callbacks that a subclass supplies. Stream errors are turned into message callbacks
 * through ExceptionHandle. A successful response also records its timestamp in
 * HostUtil.serverTime.
 */
package com.ralrobex.network;

import android.text.TextUtils;

import com.ralrobex.network.bean.MetaBean;
import com.ralrobex.network.response.BaseResponse;
import com.ralrobex.network.response.ExceptionHandle;
import com.ralrobex.network.response.ResponseException;
import com.ralrobex.network.utils.HostUtil;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * Maps a BaseResponse code to a callback: -1, 0 or 200 to onSuccess, 400 and any unlisted code to
 * dealSpecialCode, and 401 to delealCode.
 */
public abstract class BaseObserver<T> implements Observer<BaseResponse<T>> {
    private final int SUCCESS_CODE_0 = 0;
    private final int SUCCESS_CODE = 200;
    private final int UNAUTHORIZED_CODE = 401;
    private final int BAD_REQUEST_CODE = 400;

    @Override
    public void onSubscribe(Disposable d) {

    }

    @Override
    public void onNext(BaseResponse<T> value) {
        // A null emission triggers no callback at all.
        if (value == null) return;
        //错误码 -1 也按成功处理，且只处理一次
        if (value.getCode() == -1) {
            handleSuccess(value);
            return;
        }
        int code = value.getCode();
        switch (code) {
            case SUCCESS_CODE_0:
            case SUCCESS_CODE://具体的返回处理
                handleSuccess(value);
                break;
            case BAD_REQUEST_CODE:
                handleBadRequest(value);
                break;
            case UNAUTHORIZED_CODE:
                handleUnauthorized(value);
                break;
            default://其他处理
                handleOtherCode(value);
                break;
        }
    }

    private void handleSuccess(BaseResponse<T> value) {
        // The timestamp is stored before the callbacks run, so subclass code inside onSuccess
        // already sees it. Both onSuccess overloads fire, the one-argument form first.
        HostUtil.serverTime = value.getTimestamp();
        onSuccess(value.getData());
        onSuccess(value.getData(), value.getMeta(), value.getMessage(), value.getCode());
    }

    private void handleUnauthorized(BaseResponse<T> value) {
        delealCode(value.getCode());
    }

    private void delealCode(int code) {
    }

    private void handleBadRequest(BaseResponse<T> value) {
        dealSpecialCode(value.getCode(), value.getMessage());
    }

    private void handleOtherCode(BaseResponse<T> value) {
        dealSpecialCode(value.getCode(), value.getMessage());

    }

    /**
     * Receives 400 and every code other than -1, 0, 200 and 401, together with the server message.
     * For example, code 500 arrives here with its message.
     */
    protected abstract void dealSpecialCode(int code, String msg);

    protected abstract void onSuccess(T t);

    protected void onSuccess(T t, MetaBean metaBean, String msg, int code) {
    }

    protected void _onError(String message) {
    }

    protected void _onErrorWithCode(int code, String message) {
    }

    @Override
    public void onError(Throwable e) {
        String populMessage = "网络出小差了，请检查网络后重试!";
        // A null throwable skips ExceptionHandle and reports only the default message, with no
        // code callback.
        if (e == null) {
            _onError(populMessage);
            return;
        }
        String message = e.getMessage();
        if (TextUtils.isEmpty(message)) {
            //请告诉我们未处理的网络状态
        }
        ResponseException responseException = ExceptionHandle.handleException(e);
        // The code comes from the mapped exception, but the message passed along is the raw
        // throwable message, which may be null or empty.
        _onErrorWithCode(responseException.code, message);
        // When ExceptionHandle says no tips should be shown, _onError still runs, but with an
        // empty string, so subclasses must check for it.
        if (!ExceptionHandle.showErrorTips(responseException)) {
            populMessage = "";
        }
        _onError(populMessage);
    }

    @Override
    public void onComplete() {
    }
}
