/*
 * Base page that sets an optional title and then hands creation to onSubCreate, and offers a
 * lazily built progress dialog and a full-screen no-data view. Tapping the no-data view hides it
 * and calls reload, so subclasses that override onClick must call super to keep that retry
 * working.
 */
package com.ejiupi2.common.base;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.landingtech.tools.controls.MyProgersssDialog_car;

/**
 * 页面基类：标题、加载框、无数据提示（点击重新加载）
 */
public abstract class BaseActivity extends Activity implements View.OnClickListener {
    public Activity mContext;
    public MyProgersssDialog_car progersssDialog;
    private TextView noDataView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        String pageName = setPageName();
        if (pageName != null) {
            init(pageName);
        }
        onSubCreate(savedInstanceState);
    }

    protected abstract void onSubCreate(Bundle savedInstanceState);

    /** 无数据时点击重新加载 */
    public abstract void reload();

    /** 页面名称，不为空时作为标题 */
    protected String setPageName() {
        return null;
    }

    protected void init(String title) {
        setTitle(title);
    }

    @Override
    public void onClick(View v) {
        if (v == noDataView) {
            setNoDataViewVisible(false);
            reload();
        }
    }

    public void setProgersssDialogVisible(boolean visible) {
        if (progersssDialog == null) {
            progersssDialog = new MyProgersssDialog_car(this);
        }
        // A finishing activity never shows the dialog; asking to show then falls through and
        // dismisses it if it is still showing.
        if (visible && !isFinishing()) {
            progersssDialog.show();
        } else if (progersssDialog.isShowing()) {
            progersssDialog.dismiss();
        }
    }

    public void setNoDataViewVisible(boolean visible) {
        // Hiding before the view exists creates nothing; the first show adds it over
        // android.R.id.content at full size, so it covers the page's own layout.
        if (noDataView == null) {
            if (!visible) {
                return;
            }
            noDataView = new TextView(this);
            noDataView.setText("暂无数据，点击重试");
            noDataView.setGravity(Gravity.CENTER);
            noDataView.setOnClickListener(this);
            ViewGroup content = (ViewGroup) findViewById(android.R.id.content);
            content.addView(noDataView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        noDataView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
}
