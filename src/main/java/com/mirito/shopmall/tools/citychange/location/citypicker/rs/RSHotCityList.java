/*
 * Response bean extending RSBase whose data field holds plain city name strings; toString prints
 * only that list, not any inherited fields.
 */
package com.mirito.shopmall.tools.citychange.location.citypicker.rs;

import com.ejiupi2.common.rsbean.base.RSBase;

import java.util.ArrayList;

public class RSHotCityList extends RSBase {
    public ArrayList<String> data;

    @Override
    public String toString() {
        return "RSHotCityList{" +
                "data=" + data +
                '}';
    }
}
