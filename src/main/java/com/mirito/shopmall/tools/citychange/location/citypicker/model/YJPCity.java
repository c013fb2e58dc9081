/*
 * Serializable record of a city's id, name and initials. It has read-only getters and a toString
 * that prints all three fields.
 */
package com.mirito.shopmall.tools.citychange.location.citypicker.model;

import java.io.Serializable;

/**
 * @description 酒批城市列表
 */


public class YJPCity implements Serializable{
    private String  cityId;          //cityId
    private String  cityName;        //城市名
    private String  initials;       //城市缩写



    public String getCityId() {
        return cityId;
    }

    public String getCityName() {
        return cityName;
    }

    public String getInitials() {
        return initials;
    }


    @Override
    public String toString() {
        return "YJPCity{" +
                "cityId='" + cityId + '\'' +
                ", cityName='" + cityName + '\'' +
                ", initials='" + initials + '\'' +
                '}';
    }
}
