// 替代高德2D地图SDK的地图视图: stand-in for AMap's MapView (a renderer); a plain view that holds the AMap.
package com.amap.api.maps2d;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;

import com.amap.api.maps2d.model.CameraPosition;
import com.amap.api.maps2d.model.LatLng;

public class MapView extends View {
    private static final String KEY_TARGET = "amap_camera_target";

    private final AMap map = new AMap();

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** 恢复保存的相机位置 */
    public void onCreate(Bundle savedInstanceState) {
        LatLng target = savedInstanceState == null ? null : (LatLng) savedInstanceState.getParcelable(KEY_TARGET);
        if (target != null) {
            map.moveCamera(new CameraPosition(target, 0, 0, 0));
        }
    }

    /** 恢复后继续通知相机变化 */
    public void onResume() {
        map.setPaused(false);
    }

    /** 暂停时相机变化的通知留到恢复后 */
    public void onPause() {
        map.setPaused(true);
    }

    public void onDestroy() {
        map.destroy();
    }

    public void onSaveInstanceState(Bundle outState) {
        outState.putParcelable(KEY_TARGET, map.getCameraPosition().target);
    }

    public AMap getMap() {
        return map;
    }
}
