/*
 * Response holding the id and name of the user's current city.
 */
package com.ejiupi2.commonbusiness.common.bean.resp;

/**
 * app的业务配置（随用户当前城市）
 */
public class BatchSettingVO {
    public String cityId;
    public String cityName;
}
