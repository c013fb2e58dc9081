/*
 * One entry of RSListUserPriceClass.data: an id, a name and a class type code.
 */
package com.ejiupi2.common.rsbean;

/**
 * 会员类别（价格类别或展示类别，见 ApiConstants.UserClassTypeEm）
 */
public class UserClassType {
    public String userClassId;
    public String userClassName;
    public int userClassType;
}
