/*
 * Builds a Toast around its own centered TextView with white text on translucent black, shown at
 * screen center; makeText, an optional setBgWidth and show chain together.
 */
package com.ejiupi2.common.widgets.toast;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

/**
 * 居中显示、可设背景宽度的提示
 */
public class ToastView {
    private Toast toast;
    private TextView textView;

    private ToastView(Context context, String text, int duration) {
        textView = new TextView(context);
        textView.setText(text);
        textView.setGravity(Gravity.CENTER);
        textView.setTextColor(Color.WHITE);
        // 0xCC is the alpha byte, about 80% opaque.
        textView.setBackgroundColor(0xCC000000);
        // 16dp of padding converted to pixels and truncated: density 1.5 gives 24.
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        textView.setPadding(padding, padding, padding, padding);
        toast = new Toast(context);
        toast.setView(textView);
        toast.setDuration(duration);
        toast.setGravity(Gravity.CENTER, 0, 0);
    }

    public static ToastView makeText(Context context, String text, int duration) {
        return new ToastView(context, text, duration);
    }

    public ToastView setBgWidth(int width) {
        // Width is in pixels and applies to the text view, so the background widens with it.
        textView.setWidth(width);
        return this;
    }

    public void show() {
        toast.show();
    }
}
