/*
 * Base activity that hides the window title; its reload reruns initData, which by default only
 * calls applyInitialLocation, so a reload starts again from the initial location.
 */
package com.mirito.shopmall.tools.citychange.location;

import android.os.Bundle;
import android.view.Window;

import com.ejiupi2.common.base.BaseActivity;

/**
 * 新版界面的基类：页面自带标题栏，数据从初始位置开始加载
 */
public abstract class BaseActivityNewUI extends BaseActivity {

    /** 子类先调用本方法，再 setContentView */
    @Override
    protected void onSubCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    /** 按传入的或本机的位置显示初始数据 */
    protected abstract void applyInitialLocation();

    protected void initData() {
        applyInitialLocation();
    }

    @Override
    public void reload() {
        initData();
    }
}
