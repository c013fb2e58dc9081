/*
 * Backs a list of county regions, showing each county's name in one text view per row; the owner
 * replaces the data through setCountyRegions.
 */
package com.mirito.shopmall.tools.citychange.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ejiupi2.commonbusiness.businessmodel.CountyRegionVO;
import com.landingtech.ejiupi2.R;

import java.util.ArrayList;
import java.util.List;

public class CityAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    /**
     * Owned by the adapter and changed only by setCountyRegions, so later edits to a caller's list
     * do not reach it.
     */
    private List<CountyRegionVO> countyRegions = new ArrayList<>();

    public CityAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    /**
     * Copies the given list into the adapter's own list and redraws; the argument must not be
     * null, because ArrayList.addAll throws on null.
     */
    public void setCountyRegions(List<CountyRegionVO> list) {
        countyRegions.clear();
        countyRegions.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return countyRegions.size();
    }

    @Override
    public Object getItem(int position) {
        return countyRegions.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as the id, so ids are only stable until the list is replaced.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView textView;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_city_v2,null);
            textView = (TextView) convertView.findViewById(R.id.tv_address);
            // The tag stores the TextView itself, so recycled rows skip findViewById.
            convertView.setTag(textView);
        }else {
            textView = (TextView) convertView.getTag();
        }
        CountyRegionVO regionVO = countyRegions.get(position);
        textView.setText(regionVO.countyName);
        return convertView;
    }
}
