// 替代高德2D地图SDK的界面设置: stand-in for AMap's UiSettings (which controls the map shows).
package com.amap.api.maps2d;

public class UiSettings {
    private boolean myLocationButtonEnabled = true;
    private boolean zoomControlsEnabled = true;

    UiSettings() {
    }

    /**
     * Only stored here; AMap shows or hides the button on the map.
     */
    public void setMyLocationButtonEnabled(boolean enabled) {
        myLocationButtonEnabled = enabled;
    }

    public void setZoomControlsEnabled(boolean enabled) {
        zoomControlsEnabled = enabled;
    }
}
