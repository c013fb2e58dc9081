/*
 * Plain request body holding a visitor's city name and coordinates.
 */
package com.ejiupi2.commonbusiness.businessmodel;

/**
 * 保存访客信息的请求内容
 */
public class RequestTouristsInfo {
    public String city;
    public double latitude;
    public double longitude;
}
