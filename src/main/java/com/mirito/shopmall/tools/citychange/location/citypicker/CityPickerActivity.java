/*
 * Activity that lists every city CityPresenter delivers, in the order it delivers them, with a
 * side letter bar that scrolls to the first city of the touched letter. The cities list mirrors
 * the adapter row for row, so a clicked position indexes straight into it. A click returns that
 * city's name under KEY_CITY with RESULT_OK and closes the screen.
 */
package com.mirito.shopmall.tools.citychange.location.citypicker;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.mirito.shopmall.tools.citychange.R;
import com.mirito.shopmall.tools.citychange.location.citypicker.model.City;
import com.mirito.shopmall.tools.citychange.location.citypicker.presenter.CityPresenter;
import com.mirito.shopmall.tools.citychange.location.citypicker.utils.PinyinUtils;
import com.mirito.shopmall.tools.citychange.location.citypicker.view.SideLetterBar;

import java.util.ArrayList;
import java.util.List;

/**
 * 城市选择：按首字母排好的开通城市，右侧字母条跳到该字母，点击城市返回 params_city
 */
public class CityPickerActivity extends Activity implements CityPresenter.OnCityListener,
        AdapterView.OnItemClickListener, SideLetterBar.OnLetterChangedListener {

    public static final String KEY_CITY = "params_city";

    /**
     * Kept parallel to the adapter's names: row i of the list is cities.get(i).
     */
    private final List<City> cities = new ArrayList<>();
    private ArrayAdapter<String> adapter;
    private ListView listView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("选择城市");
        setContentView(R.layout.citychange_activity_city_picker);
        listView = (ListView) findViewById(R.id.lv_city);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        SideLetterBar letterBar = (SideLetterBar) findViewById(R.id.side_letter_bar);
        letterBar.setOverlay((TextView) findViewById(R.id.tv_letter_overlay));
        letterBar.setOnLetterChangedListener(this);
        // Results come back through onCitiesLoaded or onHotCitiesLoaded, since this activity is
        // passed in as the listener.
        new CityPresenter(this).loadAllCities(this);
    }

    @Override
    public void onCitiesLoaded(List<City> allCities) {
        // Both lists are cleared before refilling, so a second load replaces the rows instead of
        // duplicating them.
        cities.clear();
        cities.addAll(allCities);
        adapter.clear();
        for (City city : cities) {
            adapter.add(city.getName());
        }
    }

    /** 热门城市不单列，仍显示全部城市 */
    @Override
    public void onHotCitiesLoaded(List<City> allCities, ArrayList<String> hotCities) {
        onCitiesLoaded(allCities);
    }

    @Override
    public void onLetterChanged(String letter) {
        // Linear scan for the first city whose pinyin first letter equals the touched letter. With
        // cities whose letters are B, B, C, touching B selects row 0 and touching C selects row 2.
        // A letter with no city leaves the list where it is.
        for (int i = 0; i < cities.size(); i++) {
            if (letter.equals(PinyinUtils.getFirstLetter(cities.get(i).getPinyin()))) {
                listView.setSelection(i);
                return;
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        setResult(RESULT_OK, new Intent().putExtra(KEY_CITY, cities.get(position).getName()));
        finish();
    }
}
