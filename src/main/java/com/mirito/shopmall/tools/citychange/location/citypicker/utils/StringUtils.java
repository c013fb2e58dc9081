/*
 * Two small string helpers for city names: one drops a one-character suffix, the other tests
 * whether a string is all digits.
 */
package com.mirito.shopmall.tools.citychange.location.citypicker.utils;

import java.util.regex.Pattern;

public class StringUtils {

	/**
	 * 第二个参数含“县”时去掉其末字，否则返回去掉末字（如“市”）的城市名。
	 * 
	 */
	public static String trimCitySuffix(String cityName, String county) {

		// The branch depends only on county: with county "某县" the result is "某"; otherwise
		// cityName loses its last char, so "成都市" gives "成都". An empty cityName in that branch
		// throws StringIndexOutOfBoundsException.
		if (county.contains("县")) {
			county = county.substring(0, county.length() - 1);
		} else {
			county = cityName.substring(0, cityName.length() - 1);
		}
		return county;

	}

	/**
	 * 通过正则表示式  判断一个字符串是否全部由数字组成
	 * @param str
	 * @return true    字符串全部由数字组成
	 */
	public static boolean isNumeric(String str){
		// Because of "*" with matches(), an empty string counts as numeric and returns true; a
		// null argument throws NullPointerException.
		Pattern pattern = Pattern.compile("[0-9]*");
		return pattern.matcher(str).matches();
	}
}
