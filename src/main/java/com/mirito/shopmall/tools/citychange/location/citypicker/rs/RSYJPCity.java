/*
 * Response bean extending RSBase whose data holds YJPCity entries; toString shows only the data
 * list, and a null list prints as the word null.
 */
package com.mirito.shopmall.tools.citychange.location.citypicker.rs;

import com.ejiupi2.common.rsbean.base.RSBase;
import com.mirito.shopmall.tools.citychange.location.citypicker.model.YJPCity;

import java.util.ArrayList;

public class RSYJPCity extends RSBase{
    public ArrayList<YJPCity> data;

    @Override
    public String toString() {
        return "RSYJPCity{" +
                "data=" + data +
                '}';
    }
}
