// 替代高德地图SDK的地理编码查询: stand-in for AMap's GeocodeQuery.
package com.amap.api.services.geocoder;

public class GeocodeQuery {
    private final String locationName;
    private final String city;

    public GeocodeQuery(String locationName, String city) {
        this.locationName = locationName;
        this.city = city;
    }

    /**
     * This getter and getCity are package-private in this stub, while AMap's GeocodeQuery makes
     * both public, so app code can read them there but not here.
     */
    String getLocationName() {
        return locationName;
    }

    String getCity() {
        return city;
    }
}
