/*
 * Wraps a title-less Dialog whose layout, size, gravity and view setup come from subclass hooks,
 * all called once in the constructor; show and dissMiss pass through.
 */
package com.ejiupi2.common.widgets;

import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Window;

/**
 * 对话框基类：子类给出布局、视图、宽高与位置
 */
public abstract class BaseDialog {
    protected final int SCREEN_WIDTH;
    protected final int SCREEN_HEIGHT;
    private Dialog dialog;

    public BaseDialog(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // Screen size is stored before the hooks run, so setDialogWidth can return SCREEN_WIDTH *
        // 4 / 5; subclass fields are still unset when the hooks run.
        SCREEN_WIDTH = metrics.widthPixels;
        SCREEN_HEIGHT = metrics.heightPixels;
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(setContentView());
        Window window = dialog.getWindow();
        window.setLayout(setDialogWidth(), setDialogHeight());
        window.setGravity(setDialogGravity());
        initViews(window);
    }

    protected abstract int setContentView();

    protected abstract void initViews(Window window);

    protected abstract int setDialogWidth();

    protected abstract int setDialogHeight();

    protected abstract int setDialogGravity();

    public void show() {
        dialog.show();
    }

    public void dissMiss() {
        dialog.dismiss();
    }
}
