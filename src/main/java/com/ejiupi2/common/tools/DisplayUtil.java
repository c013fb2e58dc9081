/*
 * Converts dp to pixels with rounding: 10dp at density 1.75 gives 18.
 */
package com.ejiupi2.common.tools;

import android.content.Context;

public class DisplayUtil {
    /** dp 转 px */
    public static int dip2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
