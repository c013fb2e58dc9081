/*
 * Serializable request holder for a city name and a province name; toString prints both fields,
 * showing null for either one left unset.
 */
package com.mirito.shopmall.tools.citychange.location.citypicker.rq;

import java.io.Serializable;

public class RQListStreet implements Serializable{
	public String city;
	public String province;

	@Override
	public String toString() {
		return "RQListStreet{" +
				"city='" + city + '\'' +
				", province='" + province + '\'' +
				'}';
	}

}
