/*
 * Lets the user pick a street of one county. The county comes in the streetList extra and the
 * screen title in address. streets holds every street, and shownStreets holds those matching the
 * search text, kept in step with the adapter. A clicked position therefore maps straight to a
 * street, whose name and id are returned as street and streetId with RESULT_OK.
 */
package com.orange.v2.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import com.ejiupi2.commonbusiness.businessmodel.CountyRegionVO;
import com.landingtech.ejiupi2.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择街道/乡镇：按名称筛选区县的街道，点击后返回 street 与 streetId
 */
public class SearchStreetActivity extends Activity {
    private List<CountyRegionVO> streets = new ArrayList<>();
    private List<CountyRegionVO> shownStreets = new ArrayList<>();
    private ArrayAdapter<String> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.citychange_activity_search_street);
        setTitle(getIntent().getStringExtra("address"));
        CountyRegionVO county = (CountyRegionVO) getIntent().getSerializableExtra("streetList");
        // A missing extra or a null streets list just leaves the list empty.
        if (county != null && county.streets != null) {
            streets.addAll(county.streets);
        }
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        ListView listView = (ListView) findViewById(R.id.lv_street);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                CountyRegionVO street = shownStreets.get(position);
                Intent data = new Intent();
                data.putExtra("street", street.countyName);
                data.putExtra("streetId", street.countyId);
                setResult(RESULT_OK, data);
                finish();
            }
        });
        EditText searchEdit = (EditText) findViewById(R.id.et_search_street);
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Filters again after every edit using the trimmed text, so " Park " searches for
                // "Park".
                filter(s.toString().trim());
            }
        });
        // The empty keyword matches every street with a name, since contains("") is true, so the
        // full list shows at start.
        filter("");
    }

    private void filter(String keyword) {
        // Both lists are cleared together so that positions stay aligned.
        shownStreets.clear();
        adapter.clear();
        for (CountyRegionVO street : streets) {
            // Plain substring match, case-sensitive for Latin letters; streets with a null name
            // are never shown.
            if (street.countyName != null && street.countyName.contains(keyword)) {
                shownStreets.add(street);
                adapter.add(street.countyName);
            }
        }
    }
}
