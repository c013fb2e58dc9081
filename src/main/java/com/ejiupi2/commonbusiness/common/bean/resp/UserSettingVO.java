/*
 * Response with two integer class codes; CitySettingPresenter saves it through
 * SPStorage.setUserSetting.
 */
package com.ejiupi2.commonbusiness.common.bean.resp;

/**
 * 用户在当前城市的配置：会员价格类别和展示类别
 */
public class UserSettingVO {
    public int categoryClass;
    public int displayClass;
}
