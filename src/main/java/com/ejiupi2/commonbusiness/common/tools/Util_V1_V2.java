/*
 * Saves the changeCity boolean under that key in the store SPStorage.sp returns; passing false
 * clears the flag.
 */
package com.ejiupi2.commonbusiness.common.tools;

import android.content.Context;

import com.ejiupi2.common.tools.SPStorage;

public class Util_V1_V2 {
    /**
     * 记下城市已切换（主模块据此刷新）
     */
    public static void setChangeCity(Context context, boolean changed) {
        SPStorage.sp(context).edit().putBoolean("changeCity", changed).apply();
    }
}
