/*
 * Generic response whose data field holds one object of type T.
 */
package com.ejiupi2.common.rsbean.base;

public class RSBaseData<T> extends RSBase {
    public T data;
}
