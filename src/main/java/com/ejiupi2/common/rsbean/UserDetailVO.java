/*
 * Holds a user's city and region fields; only jiupiCity has a setter, so the other fields are
 * filled by deserialization such as SPStorage.getUserDetail.
 */
package com.ejiupi2.common.rsbean;

/**
 * 登录用户的资料
 */
public class UserDetailVO {
    private String jiupiCity;
    private String province;
    private String city;
    private String county;

    public String getJiupiCity() {
        return jiupiCity;
    }

    public void setJiupiCity(String jiupiCity) {
        this.jiupiCity = jiupiCity;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getCounty() {
        return county;
    }
}
