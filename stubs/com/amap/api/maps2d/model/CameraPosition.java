// 替代高德2D地图SDK的相机位置: stand-in for AMap's CameraPosition (only the target is kept).
package com.amap.api.maps2d.model;

public final class CameraPosition {
    public final LatLng target;

    /** 不画地图，缩放、倾斜和旋转不保留 */
    public CameraPosition(LatLng target, float zoom, float tilt, float bearing) {
        this.target = target;
    }
}
