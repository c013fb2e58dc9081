/*
 * Response whose data is the list of Jurisdiction entries for a city.
 */
package com.ejiupi2.common.rsbean;

import com.ejiupi2.common.rqbean.Jurisdiction;
import com.ejiupi2.common.rsbean.base.RSBase;

import java.util.List;

public class RSListCityJurisdiction extends RSBase {
    public List<Jurisdiction> data;
}
