/*
 * Maps a name to the index label used in a city list: a leading Latin letter becomes its upper
 * case, and any other first character maps to one of two fixed labels.
 */
package com.mirito.shopmall.tools.citychange.location.citypicker.utils;

import android.text.TextUtils;

import java.util.regex.Pattern;

/**
 * 获取名称的索引首字母
 * 
 */
public class PinyinUtils {

	/**
	 * 首字符为字母时返回其大写，"1"返回"热门"，其余返回"定位"
	 */
	public static String getFirstLetter(String name) {
		if (TextUtils.isEmpty(name)) {
			return "定位";
		} else {
			// Only the first char is checked, so "beijing" gives "B" and "0abc" gives "定位"; the
			// pattern is compiled again on every call.
			String str = name.substring(0, 1);
			Pattern pattern = Pattern.compile("^[A-Za-z]+$");
			if (pattern.matcher(str).matches()) {
				return str.toUpperCase();
			} else {
				if ("0".equals(str)) {
					return "定位";
				} else if ("1".equals(str)) {
					return "热门";
				} else{
					return "定位";
				}
			}
		}

	}
}
