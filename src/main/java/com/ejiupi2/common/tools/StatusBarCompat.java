/*
 * Looks up the framework dimen status_bar_height by name; an id of 0 means it was not found.
 */
package com.ejiupi2.common.tools;

import android.content.Context;

public class StatusBarCompat {
    /** 系统状态栏高度（px），取不到时为 0 */
    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }
}
