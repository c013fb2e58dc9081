/*
 * Every response class here extends it; ModelCallback.toastFailure uses desc.
 */
package com.ejiupi2.common.rsbean.base;

/**
 * 接口应答的公共部分
 */
public class RSBase {
    public boolean success;
    public String desc;
}
