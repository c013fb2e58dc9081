/*
 * One column's id and name; ApiConstants.stockDataList holds a list of these.
 */
package com.ejiupi2.common.rsbean;

/**
 * 进货栏目
 */
public class PurchaseColumnListVO {
    public String columnId;
    public String columnName;
}
