/*
 * Base for request callbacks: parse turns the response into an RSBase, and before, failed and
 * after are optional hooks around the required success.
 */
package com.ejiupi2.common.callback;

import android.content.Context;

import com.ejiupi2.common.rsbean.base.RSBase;
import com.landingtech.ejiupi2.R;
import com.landingtech.tools.utils.StringUtil;
import com.landingtech.tools.utils.ToastUtils;

import okhttp3.Request;

/**
 * 接口回调：before -> success 或 failed -> after，都在主线程。
 * failed 的 errState：1 网络不可用或连不上服务器，2 服务器拒绝（rs.desc 为原因），3 应答无法解析
 */
public abstract class ModelCallback {

    /** 把应答的JSON解析成bean（在网络线程调用） */
    public abstract RSBase parse(String json);

    public void before(Request request) {
    }

    public abstract void success(RSBase rs);

    public void failed(int errState, Exception e, RSBase rs) {
    }

    public void after() {
    }

    /** 提示失败原因：网络不可用、服务器给的原因，或服务器异常 */
    protected static void toastFailure(Context context, int errState, RSBase rs) {
        // errState 1 always gives nonetwork_v2; otherwise rs.desc is passed when rs exists and
        // StringUtil.b(rs.desc) is false, else serviceexp_v2.
        if (errState == 1) {
            ToastUtils.a(context, R.string.nonetwork_v2);
        } else if (rs != null && !StringUtil.b(rs.desc)) {
            ToastUtils.a(context, rs.desc);
        } else {
            ToastUtils.a(context, R.string.serviceexp_v2);
        }
    }
}
