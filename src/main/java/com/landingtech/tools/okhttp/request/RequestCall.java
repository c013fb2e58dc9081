/*
 * Wraps one OkHttp Call and exposes only its cancel method.
 */
package com.landingtech.tools.okhttp.request;

import okhttp3.Call;

/**
 * 一次进行中的请求
 */
public class RequestCall {
    private final Call call;

    public RequestCall(Call call) {
        this.call = call;
    }

    /** 取消请求，之后不再回调 */
    public void cancel() {
        call.cancel();
    }
}
