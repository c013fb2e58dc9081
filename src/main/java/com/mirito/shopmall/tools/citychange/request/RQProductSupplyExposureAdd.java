/*
 * Request body for adding a product supply tip. It is built from a Context through RQAppInfo and
 * carries product, quantity, price, remark, supplier contact and address fields as public strings,
 * plus a business-card flag. ProductSupplyExposureAddActivity fills it and posts it with the card
 * photos. toString renders every field as name='value', the boolean quoted like the strings.
 */
package com.mirito.shopmall.tools.citychange.request;

import android.content.Context;

import com.ejiupi2.commonbusiness.common.bean.req.RQAppInfo;

public class RQProductSupplyExposureAdd extends RQAppInfo{
    public String city;
    public String count;
    public String county;
    public String detailAddress;
    /**
     * When true, the submitting activity leaves the contact and address fields null and relies on
     * the uploaded card photos instead.
     */
    public boolean hasBusinessCard;
    public String price;
    public String productName;
    public String productSpecName;
    public String province;
    public String remark;
    public String supplierContacts;
    public String supplierMobileNo;

    public RQProductSupplyExposureAdd(Context context) {
        super(context);
    }

    @Override
    public String toString() {
        return "RQProductSupplyExposureAdd{" +
                "city='" + city + '\'' +
                ", count='" + count + '\'' +
                ", county='" + county + '\'' +
                ", detailAddress='" + detailAddress + '\'' +
                ", hasBusinessCard='" + hasBusinessCard + '\'' +
                ", price='" + price + '\'' +
                ", productName='" + productName + '\'' +
                ", productSpecName='" + productSpecName + '\'' +
                ", province='" + province + '\'' +
                ", remark='" + remark + '\'' +
                ", supplierContacts='" + supplierContacts + '\'' +
                ", supplierMobileNo='" + supplierMobileNo + '\'' +
                '}';
    }
}
