// 替代高德定位SDK的定位客户端: stand-in for AMap's AMapLocationClient; the device's position comes from Places.
package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.Places;

public class AMapLocationClient {
    /** 定位失败 */
    private static final int ERROR_FAILED = 13;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private AMapLocationListener listener;

    private final Runnable report = new Runnable() {
        @Override
        public void run() {
            Places.Place device = Places.device();
            AMapLocation location = device == null ? new AMapLocation(ERROR_FAILED, 0, 0, null)
                    : new AMapLocation(0, device.point.getLatitude(), device.point.getLongitude(), device.city);
            if (listener != null) {
                listener.onLocationChanged(location);
            }
        }
    };

    /**
     * The context is unused here.
     */
    public AMapLocationClient(Context context) {
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    /** 在主线程报告本机位置 */
    public void startLocation() {
        // Reports one fix per call, while AMap's client keeps reporting unless set to locate once.
        handler.removeCallbacks(report);
        handler.post(report);
    }

    public void stopLocation() {
        handler.removeCallbacks(report);
    }

    public void onDestroy() {
        stopLocation();
        listener = null;
    }
}
