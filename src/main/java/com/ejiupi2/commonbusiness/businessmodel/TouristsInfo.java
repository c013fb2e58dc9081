/*
 * Visitor's city name and id, both starting as empty strings rather than null.
 */
package com.ejiupi2.commonbusiness.businessmodel;

/**
 * 访客所在城市
 */
public class TouristsInfo {
    public String city = "";
    public String cityId = "";
}
