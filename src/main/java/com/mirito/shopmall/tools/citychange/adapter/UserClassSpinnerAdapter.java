/*
 * Spinner adapter over a list of UserClassType that shows each item's userClassName in a padded
 * TextView, reusing the recycled view when one is passed in. Item ids are simply the positions.
 */
package com.mirito.shopmall.tools.citychange.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ejiupi2.common.rsbean.UserClassType;

import java.util.List;

/**
 * 会员类别下拉框
 */
public class UserClassSpinnerAdapter extends BaseAdapter {
    private List<UserClassType> types;

    public UserClassSpinnerAdapter(List<UserClassType> types) {
        this.types = types;
    }

    @Override
    public int getCount() {
        return types.size();
    }

    @Override
    public Object getItem(int position) {
        return types.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The cast assumes every recycled view is a TextView this adapter made.
        TextView textView = (TextView) convertView;
        if (textView == null) {
            textView = new TextView(parent.getContext());
            // 12dp converted to pixels, e.g. 36 px at density 3; the cast truncates any fraction.
            int padding = (int) (12 * parent.getResources().getDisplayMetrics().density);
            textView.setPadding(padding, padding, padding, padding);
        }
        textView.setText(types.get(position).userClassName);
        return textView;
    }
}
