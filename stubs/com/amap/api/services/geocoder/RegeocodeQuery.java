// 替代高德地图SDK的逆地理编码查询: stand-in for AMap's RegeocodeQuery.
package com.amap.api.services.geocoder;

import com.amap.api.services.core.LatLonPoint;

public class RegeocodeQuery {
    private final LatLonPoint point;

    /** 只回答所在区域，不用半径；latLonType 只有高德坐标系 GeocodeSearch.AMAP */
    public RegeocodeQuery(LatLonPoint point, float radius, String latLonType) {
        this.point = point;
    }

    public LatLonPoint getPoint() {
        return point;
    }
}
