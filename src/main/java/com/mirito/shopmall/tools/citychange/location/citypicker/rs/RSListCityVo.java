/*
 * Response bean extending RSBase whose data holds City objects; the callback in
 * CityByProvinceListPresenter receives this type and filters it by province name.
 */
package com.mirito.shopmall.tools.citychange.location.citypicker.rs;

import com.ejiupi2.common.rsbean.base.RSBase;
import com.mirito.shopmall.tools.citychange.location.citypicker.model.City;

import java.util.List;

/**
 * 城市列表接口返回实体类
 * 
 */
public class RSListCityVo extends RSBase {

	public List<City> data;

	@Override
	public String toString() {
		return "RSListCityVo{" +
				"data=" + data +
				'}';
	}

}
