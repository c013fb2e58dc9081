/*
 * Shared helpers for the Robolectric tests: starting the local API server, polling the main looper
 * until asynchronous results arrive, and finding or clicking list rows by their displayed name.
 */
package com.mirito.shopmall.tools.citychange;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.ListView;

import com.ejiupi2.apiserver.ApiServer;
import com.ejiupi2.commonbusiness.businessmodel.CountyRegionVO;
import com.mirito.shopmall.tools.citychange.location.citypicker.model.YJPCity;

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
        // The deadline is five seconds of wall time from the call.
        long end = System.currentTimeMillis() + 5000;
        while (true) {
            // Idling the main looper runs queued callbacks, so results posted from background work
            // reach the views before each check.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("等待超时");
            // The short sleep gives background threads time to post before the next idle.
            Thread.sleep(10);
        }
    }

    /** 列表中名称为 name 的位置（字符串、区域或城市），没有为 -1 */
    public static int position(ListView list, String name) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            // Region and city items are reduced to their names before comparing; any other item,
            // such as a plain string, is compared as it is.
            if (item instanceof CountyRegionVO) item = ((CountyRegionVO) item).countyName;
            if (item instanceof YJPCity) item = ((YJPCity) item).getCityName();
            if (name.equals(item)) return i;
        }
        return -1;
    }

    /** 等列表出现 name 后点它 */
    public static void pick(ListView list, String name) throws Exception {
        waitFor(() -> position(list, name) >= 0);
        // A null view still fires the item click listener, so the row need not be laid out; the
        // position is computed again after the wait.
        list.performItemClick(null, position(list, name), 0);
    }
}
