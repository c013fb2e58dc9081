/*
 * Adds a login type and a city-switch flag to RQAppInfo. The one-argument form reads loginType
 * from SPStorage, which defaults to LoginType.密码; the other form takes it from the caller.
 */
package com.ejiupi2.common.rqbean.base;

import android.content.Context;

import com.ejiupi2.common.rsbean.UserDetailVO;
import com.ejiupi2.common.tools.SPStorage;
import com.ejiupi2.commonbusiness.common.bean.req.RQAppInfo;

/**
 * 请求的公共部分
 */
public class RQBase extends RQAppInfo {
    public int loginType;
    public boolean switchCity;

    public RQBase(Context context) {
        super(context);
        loginType = SPStorage.getLoginType(context);
    }

    public RQBase(Context context, int loginType, UserDetailVO userDetail, boolean switchCity) {
        super(context);
        this.loginType = loginType;
        this.switchCity = switchCity;
    }
}
