/*
 * Request body for a city switch; the two-argument form leaves userClassId and displayClassId
 * null, and the three-argument form leaves jurisdictionId null.
 */
package com.ejiupi2.common.rqbean;

/**
 * 切换城市：按辖区切换，或按会员价格类别和展示类别切换
 */
public class SwitchCity {
    public String cityId;
    public String jurisdictionId;
    public String userClassId;
    public String displayClassId;

    public SwitchCity(String cityId, String jurisdictionId) {
        this.cityId = cityId;
        this.jurisdictionId = jurisdictionId;
    }

    public SwitchCity(String cityId, String userClassId, String displayClassId) {
        this.cityId = cityId;
        this.userClassId = userClassId;
        this.displayClassId = displayClassId;
    }
}
