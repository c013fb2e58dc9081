package com.ejiupi.router;

import android.app.Application;

/**
 * 业务cmpt的初始化基类，应用启动时调用 onCreate 注入 service
 */
public abstract class EjiupiCmptBase {
    public abstract void onCreate(Application application);
}
