/*
 * Distinct integer codes for the locating, located and failed states.
 */
package com.mirito.shopmall.tools.citychange.location.citypicker.model;

public class LocateState {
    public static final int	STATE_LOCATING	= 111;
    public static final int	STATE_LOCATED	= 666;
    public static final int	STATE_FAILED	= 888;
}
