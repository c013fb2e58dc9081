// 替代高德地图SDK的输入提示查询: stand-in for AMap's InputtipsQuery.
package com.amap.api.services.help;

import com.amap.api.services.core.LatLonPoint;

public class InputtipsQuery {
    final String keyword;
    final String city;
    boolean cityLimit;
    LatLonPoint location;

    public InputtipsQuery(String keyword, String city) {
        this.keyword = keyword;
        this.city = city;
    }

    /** 只在所给城市内提示 */
    public void setCityLimit(boolean cityLimit) {
        this.cityLimit = cityLimit;
    }

    /** 按离该点由近到远排列 */
    public void setLocation(LatLonPoint location) {
        this.location = location;
    }
}
