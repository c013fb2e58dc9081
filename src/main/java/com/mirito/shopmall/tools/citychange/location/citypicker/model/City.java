/*
 * Holds one city's name, initials and province. It also offers a fixed list of hot city names and
 * a lookup that finds a city in a given list by exact name.
 */
package com.mirito.shopmall.tools.citychange.location.citypicker.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class City implements Serializable {
	private String	city;			//城市
	private String	initials;		//首字母
	private String	province;		//省份

	public City() {
		super();
	}

	public City(String city, String initials) {
		super();
		this.city = city;
		this.initials = initials;
	}

	public String getName() {
		return city;
	}

	public void setName(String city) {
		this.city = city;
	}

	public String getPinyin() {
		return initials;
	}

	public void setPinyin(String initials) {
		this.initials = initials;
	}

	public String getProvince() {
		return province;
	}

	/**
	 * Builds a new list on each call, so a caller may change the returned list without affecting
	 * later calls.
	 */
	public static ArrayList<String> initHotCityList() {
		ArrayList<String> lhs = new ArrayList<String>();
		lhs.add("上海");
		lhs.add("深圳");
		lhs.add("北京");
		lhs.add("广州");
		lhs.add("重庆");
		lhs.add("天津");
		lhs.add("杭州");
		lhs.add("苏州");
		lhs.add("南京");
		return lhs;
	}

	/**
	 * 获取对应的 city
	 */
	public static City parseToCity(String city, List<City> cities) {
		// Linear scan that returns the first city whose name equals the argument exactly. It
		// returns null when nothing matches or the list is empty.
		Iterator<City> iterator = cities.iterator();
		while (iterator.hasNext()) {
			City temp = iterator.next();
			if (temp.getName().equals(city)) {
				return temp;
			}
		}
		return null;
	}
}
