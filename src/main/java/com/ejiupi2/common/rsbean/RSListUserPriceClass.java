/*
 * Response whose data lists UserClassType entries.
 */
package com.ejiupi2.common.rsbean;

import com.ejiupi2.common.rsbean.base.RSBase;

import java.util.List;

public class RSListUserPriceClass extends RSBase {
    public List<UserClassType> data;
}
