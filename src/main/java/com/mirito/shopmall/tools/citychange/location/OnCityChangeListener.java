/*
 * Click listener that starts CityPickerActivity for a result from the activity it was built with,
 * so that activity's onActivityResult receives the picked city.
 */
package com.mirito.shopmall.tools.citychange.location;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.mirito.shopmall.tools.citychange.location.citypicker.CityPickerActivity;

/**
 * 点击后打开城市选择页，结果以请求码 11 回到该页面，城市在 params_city 中
 */
public class OnCityChangeListener implements View.OnClickListener {
    private final Activity activity;

    public OnCityChangeListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startActivityForResult(new Intent(activity, CityPickerActivity.class), YJPMapConstant.CODE_PICK_CITY);
    }
}
