/*
 * Application entry that runs Initializer.onCreate with itself right after the framework's own
 * onCreate.
 */
package com.mirito.shopmall.tools.citychange;

import android.app.Application;

/**
 * 宿主应用：启动时初始化本业务cmpt，注册 SwitchCityService
 */
public class CityChangeApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        new Initializer().onCreate(this);
    }
}
