/*
 * Shows short toasts; both a overloads delegate to show, and the int overload first resolves a
 * string resource.
 */
package com.landingtech.tools.utils;

import android.content.Context;
import android.widget.Toast;

public class ToastUtils {
    public static void show(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    public static void a(Context context, String text) {
        show(context, text);
    }

    public static void a(Context context, int resId) {
        show(context, context.getString(resId));
    }
}
