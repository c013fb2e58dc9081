/*
 * Request part carrying the app's package name, read from the given context, as appCode.
 */
package com.ejiupi2.commonbusiness.common.bean.req;

import android.content.Context;

/**
 * 请求的应用信息
 */
public class RQAppInfo {
    public String appCode;

    public RQAppInfo(Context context) {
        appCode = context.getPackageName();
    }
}
