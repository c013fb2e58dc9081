/*
 * Each constant holds a relative path. getUrl appends it directly to the api_base_url string, so
 * any separator must come from that resource; getAuthorUrl returns the bare path, such as
 * city/listYjpCity.
 */
package com.ejiupi2.common.tools;

import android.content.Context;

import com.landingtech.ejiupi2.R;

/**
 * 接口地址：服务器地址取自字符串资源 api_base_url
 */
public enum ApiUrls {
    获取酒批城市列表("city/listYjpCity"),
    获取酒批城市辖区列表("city/listJurisdiction"),
    获取城市会员类别列表("city/listUserClass"),
    测试账号切换城市("user/switchCity"),
    获取app的业务配置信息("setting/app"),
    获取用户城市配置("setting/userCity"),
    获取进货栏目列表("purchase/listColumn"),
    保存访客信息("tourist/save"),
    获取酒批开通的行政城市列表("city/listOpenedCity"),
    获取热门城市列表("city/listHotCity"),
    获取区域和街道信息("region/listCountyStreet"),
    新增货源爆料信息("supply/addExposure");

    private final String path;

    ApiUrls(String path) {
        this.path = path;
    }

    public String getUrl(Context context) {
        return context.getString(R.string.api_base_url) + path;
    }

    public String getAuthorUrl() {
        return path;
    }
}
