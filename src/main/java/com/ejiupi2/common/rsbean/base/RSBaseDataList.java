/*
 * Generic response whose data field holds a list of T.
 */
package com.ejiupi2.common.rsbean.base;

import java.util.List;

public class RSBaseDataList<T> extends RSBase {
    public List<T> data;
}
