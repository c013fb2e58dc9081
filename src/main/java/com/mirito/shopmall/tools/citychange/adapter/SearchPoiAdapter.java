/*
 * Shows AMap input tips as rows with the tip name on top and district plus address below. setTips
 * replaces the list, and getView reuses rows through a Holder kept in each view's tag.
 */
package com.mirito.shopmall.tools.citychange.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.amap.api.services.help.Tip;
import com.mirito.shopmall.tools.citychange.R;

import java.util.ArrayList;
import java.util.List;

public class SearchPoiAdapter extends BaseAdapter {
    private List<Tip> tips = new ArrayList<>();

    @Override
    public int getCount() {
        return tips.size();
    }

    @Override
    public Object getItem(int position) {
        return tips.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder = null;
        // Any Throwable while binding is swallowed, and whatever convertView holds at that point
        // is returned.
        try {
            if (convertView != null) {
                holder = (Holder) convertView.getTag();
            } else {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.citychange_item_search_result,parent,false);
                holder = new Holder(convertView);
                convertView.setTag(holder);
            }

            Tip tip = tips.get(position);
            holder.nameView.setText(tip.getName());
            // The district comes before the address in one string; the line is hidden only when
            // that joined text is empty.
            String address = tip.getDistrict() + tip.getAddress();
            if (TextUtils.isEmpty(address)) {
                holder.addressView.setVisibility(View.GONE);
            } else {
                // Visibility is set again in this branch because a recycled row may still be
                // hidden from an earlier tip.
                holder.addressView.setVisibility(View.VISIBLE);
                holder.addressView.setText(address);
            }
        } catch (Throwable e) {
            // 出错时直接返回当前的视图
        }
        return convertView;
    }

    /**
     * A null list leaves the adapter empty instead of throwing.
     */
    public void setTips(List<Tip> list) {
        tips.clear();
        if (list != null)
            tips.addAll(list);
        notifyDataSetChanged();

    }


    /**
     * Caches the name and address views of one row so rebinding skips the view lookups.
     */
    class Holder {
        TextView nameView, addressView;

        public Holder(View view) {
            nameView = (TextView) view.findViewById(R.id.name);
            addressView = (TextView) view.findViewById(R.id.adress);
        }

    }
}
