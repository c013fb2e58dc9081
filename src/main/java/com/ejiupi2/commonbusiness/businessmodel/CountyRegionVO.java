/*
 * Region node with an id, a name and a child list; being Serializable lets a county and its
 * streets travel in an Intent extra, as SearchStreetActivity reads it.
 */
package com.ejiupi2.commonbusiness.businessmodel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 行政区域（省、市、区县或街道）；区县的 streets 是它的街道
 */
public class CountyRegionVO implements Serializable {
    public String countyId;
    public String countyName;
    public List<CountyRegionVO> streets = new ArrayList<>();

    public CountyRegionVO(String countyId, String countyName) {
        this.countyId = countyId;
        this.countyName = countyName;
    }
}
