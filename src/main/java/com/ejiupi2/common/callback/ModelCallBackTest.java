/*
 * Callback that parses the JSON reply into the RSBase subtype the subclass names, hands successes
 * to onSuccess and shows failures through toastFailure. It can also wrap the request in a progress
 * dialog. When ApiUtils drives it, before, then success or failed, then after all run on the main
 * thread, so the dialog is created and dismissed there.
 */
package com.ejiupi2.common.callback;

import android.content.Context;

import com.ejiupi2.common.rsbean.base.RSBase;
import com.google.gson.Gson;
import com.landingtech.tools.controls.MyProgersssDialog_car;

import okhttp3.Request;

/**
 * 按 getModleClass() 解析应答；失败时提示原因；showProgress 为 true 时请求期间显示进度框
 */
public abstract class ModelCallBackTest extends ModelCallback {
    private final Context context;
    private final boolean showProgress;
    private MyProgersssDialog_car progress;

    public ModelCallBackTest(Context context, boolean showProgress) {
        this.context = context;
        this.showProgress = showProgress;
    }

    protected abstract Class<?> getModleClass();

    public abstract void onSuccess(RSBase rs);

    @Override
    public RSBase parse(String json) {
        // getModleClass must return an RSBase subtype, or this cast throws, which ApiUtils reports
        // as errState 3.
        return (RSBase) new Gson().fromJson(json, getModleClass());
    }

    @Override
    public void before(Request request) {
        if (showProgress) {
            progress = new MyProgersssDialog_car(context);
            progress.show();
        }
    }

    @Override
    public void success(RSBase rs) {
        onSuccess(rs);
    }

    @Override
    public void failed(int errState, Exception e, RSBase rs) {
        toastFailure(context, errState, rs);
    }

    @Override
    public void after() {
        // The null check covers showProgress false, where before never created a dialog.
        if (progress != null) {
            progress.dismiss();
        }
    }
}
