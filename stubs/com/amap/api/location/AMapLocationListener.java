// 替代高德定位SDK的定位回调: stand-in for AMap's AMapLocationListener.
package com.amap.api.location;

public interface AMapLocationListener {
    void onLocationChanged(AMapLocation location);
}
