/*
 * Declares two shared int constants, written in hex as 11 and 12.
 */
package com.mirito.shopmall.tools.citychange.location;

/**
 * 地图常量
 */
public class YJPMapConstant {

    public static final int CODE_PICK_CITY = 0x0b;
    public static final int CODE_SECOND = 0x0c;

}
