/*
 * Address picked on a map, built from a reverse-geocoded area plus either a POI or an input tip,
 * and holding only strings and boxed coordinates. getFormatAddress joins the parts into one line,
 * and getLatLng rebuilds a map point only when both coordinates exist.
 */
package com.yijiupilib.location.vo;

import com.amap.api.maps2d.model.LatLng;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.geocoder.RegeocodeAddress;
import com.amap.api.services.help.Tip;

import java.io.Serializable;

/**
 * 选择的地址：省市区、街道、详细地址和坐标（只存可序列化的字段）
 */
public class LocationResultVo implements Serializable {
    private String province;
    private String city;
    private String district;
    private String street;
    private String detailAddress;
    /** 没有坐标时为 null */
    private Double latitude;
    private Double longitude;

    /** 逆地理编码得到的区域 + 兴趣点；任一为空时返回 null */
    public static LocationResultVo createByAddress(RegeocodeAddress address, PoiItem poiItem) {
        if (address == null || poiItem == null) {
            return null;
        }
        // The detail text is the snippet followed by the title, with no separator.
        return create(address, poiItem.getSnippet() + poiItem.getTitle(), poiItem.getLatLonPoint());
    }

    /** 逆地理编码得到的区域 + 输入提示；任一为空时返回 null */
    public static LocationResultVo createByAddress(RegeocodeAddress address, Tip tip) {
        if (address == null || tip == null) {
            return null;
        }
        // For a tip, the detail text is its address followed by its name.
        return create(address, tip.getAddress() + tip.getName(), tip.getPoint());
    }

    private static LocationResultVo create(RegeocodeAddress address, String detail, LatLonPoint point) {
        LocationResultVo vo = new LocationResultVo();
        vo.province = address.getProvince();
        vo.city = address.getCity();
        vo.district = address.getDistrict();
        // The street field is filled from the area's township.
        vo.street = address.getTownship();
        vo.detailAddress = detail;
        // With no point both coordinates stay null, and getLatLng then returns null.
        if (point != null) {
            vo.latitude = point.getLatitude();
            vo.longitude = point.getLongitude();
        }
        return vo;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public void setStreet(String street) {
        this.street = street;
    }

    public void setDetailAddress(String detailAddress) {
        this.detailAddress = detailAddress;
    }

    public String getCity() {
        return city;
    }

    /** 坐标，没有时为 null */
    public LatLng getLatLng() {
        return latitude == null || longitude == null ? null : new LatLng(latitude, longitude);
    }

    public Double getLatitude() {
        return latitude;
    }

    public Double getLongitude() {
        return longitude;
    }

    /** 省市区街道和详细地址连写（直辖市不重复写市） */
    public String getFormatAddress() {
        StringBuilder builder = new StringBuilder();
        // A city equal to the province is dropped: province "北京市", city "北京市" and district "朝阳区"
        // give "北京市朝阳区". Only null parts are skipped, and no separators are inserted.
        String[] parts = {province, city != null && city.equals(province) ? null : city,
                district, street, detailAddress};
        for (String part : parts) {
            if (part != null) {
                builder.append(part);
            }
        }
        return builder.toString();
    }
}
