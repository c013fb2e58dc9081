// 替代高德地图SDK的地理编码/逆地理编码: stand-in for AMap's GeocodeSearch; answers from the places of Places.
package com.amap.api.services.geocoder;

import android.content.Context;

import com.amap.api.services.core.Places;

import java.util.ArrayList;
import java.util.List;

public class GeocodeSearch {
    /** 高德坐标系 */
    public static final String AMAP = "autonavi";

    private OnGeocodeSearchListener listener;

    public GeocodeSearch(Context context) {
    }

    public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
        this.listener = listener;
    }

    /** 逆地理编码：该点所在的区域，取最近地点的省市区街道 */
    public void getFromLocationAsyn(final RegeocodeQuery query) {
        Places.Place p = Places.nearest(query.getPoint());
        final RegeocodeResult result = new RegeocodeResult(query,
                new RegeocodeAddress(p.province, p.city, p.district, p.township));
        Places.answer(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    // Always 1000, AMap's success code; AMap may report other codes when it fails.
                    listener.onRegeocodeSearched(result, 1000);
                }
            }
        });
    }

    /**
     * 地理编码：地址里写到名称最长的地点，否则完整地址包含所给地址的第一个地点，
     * 否则省市区与地址都写在所给地址里的地点，再否则所给地址所在区的第一个地点
     */
    public void getFromLocationNameAsyn(GeocodeQuery query) {
        String name = query.getLocationName();
        Places.Place found = null;
        for (Places.Place p : Places.all()) {
            if (p.inCity(query.getCity()) && name.contains(p.name)
                    && (found == null || p.name.length() > found.name.length())) {
                found = p;
            }
        }
        for (Places.Place p : Places.all()) {
            if (found != null) {
                break;
            }
            if (p.inCity(query.getCity()) && (p.area() + p.address + p.name).contains(name)) {
                found = p;
            }
        }
        Places.Place inDistrict = null;
        for (Places.Place p : Places.all()) {
            if (found == null && name.contains(p.region())) {
                if (name.contains(p.address)) {
                    found = p;
                } else if (inDistrict == null) {
                    inDistrict = p;
                }
            }
        }
        if (found == null) {
            found = inDistrict;
        }
        final List<GeocodeAddress> list = new ArrayList<>();
        if (found != null) {
            // At most one match here, whereas AMap can return several.
            list.add(new GeocodeAddress(found.point));
        }
        Places.answer(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onGeocodeSearched(new GeocodeResult(list), 1000);
                }
            }
        });
    }

    public interface OnGeocodeSearchListener {
        void onRegeocodeSearched(RegeocodeResult result, int rCode);

        void onGeocodeSearched(GeocodeResult result, int rCode);
    }
}
