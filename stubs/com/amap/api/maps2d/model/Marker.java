// 替代高德2D地图SDK的标记: stand-in for AMap's Marker.
package com.amap.api.maps2d.model;

import android.view.View;

import com.amap.api.maps2d.AMap;

public final class Marker {
    private final MarkerOptions options;
    private final AMap map;
    /** 固定在屏幕上的像素位置 */
    private int pixelX, pixelY;
    /** 正在显示的信息窗 */
    private View infoWindow;

    public Marker(MarkerOptions options, AMap map) {
        this.options = options;
        this.map = map;
    }

    public void setPositionByPixels(int x, int y) {
        pixelX = x;
        pixelY = y;
    }

    /** 信息窗取自地图的 InfoWindowAdapter，先 getInfoWindow，再 getInfoContents */
    public void showInfoWindow() {
        AMap.InfoWindowAdapter adapter = map.getInfoWindowAdapter();
        if (adapter != null) {
            // The view is only stored here, whereas AMap draws it above the marker.
            infoWindow = adapter.getInfoWindow(this);
            if (infoWindow == null) {
                infoWindow = adapter.getInfoContents(this);
            }
        }
    }
}
