package com.mirito.shopmall.tools.citychange;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.ejiupi2.apiserver.ApiServer;

import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

/**
 * 测试公用：启动接口服务，等待异步结果
 */
public final class TestSupport {

    public static void startServer() throws Exception {
        ApiServer.start(RuntimeEnvironment.getApplication());
    }

    /** 反复执行主线程队列，直到条件成立；5秒不成立则失败 */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 5000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("等待超时");
            Thread.sleep(10);
        }
    }
}
