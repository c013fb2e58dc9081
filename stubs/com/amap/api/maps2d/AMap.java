// 替代高德2D地图SDK的地图控制器: stand-in for AMap's AMap; keeps the camera and the markers, draws nothing.
package com.amap.api.maps2d;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.amap.api.maps2d.model.CameraPosition;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public class AMap {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final UiSettings uiSettings = new UiSettings();
    private final List<Marker> markers = new ArrayList<>();
    /** 暂停时未送出的相机通知 */
    private final List<Runnable> held = new ArrayList<>();
    /** 高德地图的默认位置（北京） */
    private CameraPosition camera = new CameraPosition(new LatLng(39.90923, 116.397428), 10, 0, 0);
    private OnCameraChangeListener cameraListener;
    private InfoWindowAdapter infoWindowAdapter;
    private boolean myLocationEnabled;
    private boolean paused = true;

    AMap() {
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    /** 是否显示本机位置 */
    public void setMyLocationEnabled(boolean enabled) {
        // Only stored here, whereas AMap draws the device location.
        myLocationEnabled = enabled;
    }

    public void setOnCameraChangeListener(OnCameraChangeListener listener) {
        cameraListener = listener;
    }

    public void animateCamera(CameraUpdate update) {
        animateCamera(update, null);
    }

    /** 移动相机，之后在主线程通知相机监听（变化、结束）和回调（完成） */
    public void animateCamera(CameraUpdate update, final CancelableCallback callback) {
        final CameraPosition moved = update.position;
        // The camera jumps at once here, whereas AMap animates the move. Listeners hear once, and
        // onCancel never fires.
        camera = moved;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (paused) {
                    held.add(this);
                    return;
                }
                if (cameraListener != null) {
                    cameraListener.onCameraChange(moved);
                    cameraListener.onCameraChangeFinish(moved);
                }
                if (callback != null) {
                    callback.onFinish();
                }
            }
        });
    }

    void moveCamera(CameraPosition position) {
        camera = position;
    }

    void setPaused(boolean paused) {
        this.paused = paused;
        if (!paused) {
            for (Runnable r : held) {
                handler.post(r);
            }
            held.clear();
        }
    }

    void destroy() {
        paused = true;
        held.clear();
        clear();
    }

    public CameraPosition getCameraPosition() {
        return camera;
    }

    /** 清除所有标记 */
    public void clear() {
        markers.clear();
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options, this);
        // Markers are only kept in a list and never drawn, unlike AMap.
        markers.add(marker);
        return marker;
    }

    public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
        infoWindowAdapter = adapter;
    }

    public InfoWindowAdapter getInfoWindowAdapter() {
        return infoWindowAdapter;
    }

    public interface CancelableCallback {
        void onFinish();

        void onCancel();
    }

    public interface InfoWindowAdapter {
        View getInfoWindow(Marker marker);

        View getInfoContents(Marker marker);
    }

    public interface OnCameraChangeListener {
        void onCameraChange(CameraPosition position);

        void onCameraChangeFinish(CameraPosition position);
    }
}
