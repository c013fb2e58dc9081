/*
 * Base page that runs a fixed setup order in onCreate: layout, Intent extras, data, views, events.
 * Its onClick hides the soft keyboard, so subclasses handling clicks can call super to keep that.
 * The progress dialog works like the one in common.base.BaseActivity.
 */
package com.ejiupi2.common.temporary.mvpbase;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.ejiupi2.common.base.draglistener.OnDragFinishListener;
import com.landingtech.tools.controls.MyProgersssDialog_car;

/**
 * 页面基类：布局、参数、数据、视图、事件依次初始化
 */
public abstract class BaseActivity extends Activity implements View.OnClickListener {
    public Activity mContext;
    public MyProgersssDialog_car progersssDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        // The layout is set first so initViews can find views; initIntentExtras is skipped
        // entirely when the Intent has no extras.
        setContentView(initLayoutId());
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            initIntentExtras(extras);
        }
        initDatas();
        initViews();
        initEvents();
    }

    protected abstract int initLayoutId();

    protected abstract void initIntentExtras(Bundle extras);

    protected abstract void initDatas();

    protected abstract void initViews();

    protected abstract void initEvents();

    public abstract OnDragFinishListener getOnDragFinishListener();

    /** 点击时收起软键盘 */
    @Override
    public void onClick(View v) {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
    }

    public void setProgersssDialogVisible(boolean visible) {
        if (progersssDialog == null) {
            progersssDialog = new MyProgersssDialog_car(this);
        }
        // When the activity is finishing, a show request instead dismisses a dialog that is still
        // showing.
        if (visible && !isFinishing()) {
            progersssDialog.show();
        } else if (progersssDialog.isShowing()) {
            progersssDialog.dismiss();
        }
    }
}
