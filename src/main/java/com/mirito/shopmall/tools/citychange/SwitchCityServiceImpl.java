/*
 * Serves the router's getAppSetting rule: it builds a request from the login data, asks
 * AppSettingPresenter for the app's business settings, and reports the outcome once through the
 * router callback.
 */
package com.mirito.shopmall.tools.citychange;

import android.app.Activity;
import android.content.Context;

import com.ejiupi.router.RouterCallback;
import com.ejiupi2.common.rqbean.base.RQBase;
import com.ejiupi2.common.rsbean.UserDetailVO;
import com.ejiupi2.common.tools.ApiConstants;
import com.ejiupi2.commonbusiness.common.bean.resp.BatchSettingVO;
import com.mirito.shopmall.tools.citychange.presenter.AppSettingPresenter;

public class SwitchCityServiceImpl {

    public void getAppSetting(final RouterCallback<BatchSettingVO> callback, final Context context, final int loginType, boolean switchCity, UserDetailVO userDetail) {
        RQBase rqBase = new RQBase(context, loginType, userDetail, switchCity);
        // The context is cast to Activity, so a non-Activity context throws ClassCastException
        // before any request is sent.
        AppSettingPresenter appSettingPresenter = new AppSettingPresenter((Activity) context);
        appSettingPresenter.requestAppSetting(rqBase, new AppSettingPresenter.OnEndListener() {
            @Override
            public void onEnd(boolean succ, BatchSettingVO batchSettingVO) {
                // On failure the callback gets code -1 with no data, and the return keeps the
                // success path from running as well.
                if (!succ) {
                    callback.callback(new RouterCallback.Result(-1, "获取app的业务配置失败", null));
                    return;
                }
                // On success the callback gets code 0 with the settings the presenter returned.
                if (loginType == ApiConstants.LoginType.密码.loginType) {
                    callback.callback(new RouterCallback.Result(0, "获取app的业务配置成功", batchSettingVO));
                } else {
                    callback.callback(new RouterCallback.Result(0, "获取app的业务配置成功", batchSettingVO));
                }
            }
        });
    }
}
