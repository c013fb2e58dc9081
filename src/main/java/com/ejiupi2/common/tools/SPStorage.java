/*
 * Reads and writes app state in one private SharedPreferences file named ejiupi2. Objects pass
 * through the shared Gson instance as JSON strings under fixed keys, via put and get; the login
 * type and token are read directly. Both tourist getters never return null; the other object
 * getters may.
 */
package com.ejiupi2.common.tools;

import android.content.Context;
import android.content.SharedPreferences;

import com.ejiupi2.common.rsbean.PurchaseColumnListVO;
import com.ejiupi2.common.rsbean.UserDetailVO;
import com.ejiupi2.commonbusiness.businessmodel.RequestTouristsInfo;
import com.ejiupi2.commonbusiness.businessmodel.TouristsInfo;
import com.ejiupi2.commonbusiness.common.bean.resp.BatchSettingVO;
import com.ejiupi2.commonbusiness.common.bean.resp.UserSettingVO;
import com.google.gson.Gson;

import java.util.List;

/**
 * 本地存储（SharedPreferences，对象以JSON保存）
 */
public class SPStorage {
    private static final String FILE = "ejiupi2";
    private static final Gson GSON = new Gson();

    public static SharedPreferences sp(Context context) {
        return context.getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    private static void put(Context context, String key, Object value) {
        // A null value stores null, which removes the key; apply writes to disk asynchronously,
        // but later reads in this process already see the change.
        sp(context).edit().putString(key, value == null ? null : GSON.toJson(value)).apply();
    }

    private static <T> T get(Context context, String key, Class<T> type) {
        String json = sp(context).getString(key, null);
        // A missing key gives null; otherwise the JSON is parsed into the requested class.
        return json == null ? null : GSON.fromJson(json, type);
    }

    public static int getLoginType(Context context) {
        // Read as an int; falls back to LoginType.密码 when nothing is stored under loginType.
        return sp(context).getInt("loginType", ApiConstants.LoginType.密码.loginType);
    }

    public static String getToken(Context context) {
        // Stored as a plain string, not JSON; null when absent.
        return sp(context).getString("token", null);
    }

    public static UserDetailVO getUserDetail(Context context) {
        return get(context, "userDetail", UserDetailVO.class);
    }

    public static void setUserDetail(Context context, UserDetailVO userDetail) {
        put(context, "userDetail", userDetail);
    }

    public static UserSettingVO getUserSettingVo(Context context) {
        return get(context, "userSetting", UserSettingVO.class);
    }

    public static void setUserSetting(Context context, UserSettingVO setting) {
        put(context, "userSetting", setting);
    }

    public static BatchSettingVO getAppSetting(Context context) {
        return get(context, "appSetting", BatchSettingVO.class);
    }

    public static void setAppSetting(Context context, BatchSettingVO setting) {
        put(context, "appSetting", setting);
    }

    public static void setAreaDatas(Context context, List<PurchaseColumnListVO> columns) {
        // The whole list is stored as one JSON array under areaDatas.
        put(context, "areaDatas", columns);
    }

    /** 没有保存过时返回空的访客信息 */
    public static TouristsInfo getTouristsInfo(Context context) {
        TouristsInfo info = get(context, "touristsInfo", TouristsInfo.class);
        // The fresh object is not stored until setTouristsInfo is called.
        return info == null ? new TouristsInfo() : info;
    }

    public static void setTouristsInfo(Context context, TouristsInfo info) {
        put(context, "touristsInfo", info);
    }

    public static RequestTouristsInfo getRequestTouristsInfo(Context context) {
        RequestTouristsInfo rq = get(context, "requestTouristsInfo", RequestTouristsInfo.class);
        // Same pattern as getTouristsInfo: a fresh RequestTouristsInfo when none is stored, and
        // this call does not save it.
        return rq == null ? new RequestTouristsInfo() : rq;
    }

    public static void setRequestTouristsInfo(Context context, RequestTouristsInfo rq) {
        put(context, "requestTouristsInfo", rq);
    }
}
