/*
 * Plain form holder for a product supply report: product fields, a contact and phone, an address
 * split into province, city and district, a remark and the paths of card photos.
 */
package com.mirito.shopmall.tools.citychange.datamodel;

import java.util.List;

/**
 * 货源爆料表单数据
 */
public class ProductSupplyExposureVo {
    public String productName;
    public String productSpec;
    public String productPrice;
    public String productCount;
    public String productContract;
    public String productPhone;
    public String productDetailAddress;
    public String province;
    public String city;
    public String district;
    public String remark;
    /** 名片照片的文件路径 */
    public List<String> cardPhtos;
}
