/*
 * Lists YJPCity entries and shows a letter header above the first city of each initial, as a
 * SectionIndexer would. A section index is just the character code of a city's first initial.
 * getView asks getSectionForPosition for a row's section and then getPositionForSection for that
 * section's first row, and shows the header only when the two rows match. Cities sharing an
 * initial must sit next to each other for each letter to head its group only once.
 */
package com.mirito.shopmall.tools.citychange.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.landingtech.ejiupi2.R;
import com.mirito.shopmall.tools.citychange.location.citypicker.model.YJPCity;

import java.util.ArrayList;
import java.util.List;

public class SortAdapter extends BaseAdapter implements SectionIndexer {
    private List<YJPCity> cities = new ArrayList<>();
    private Context context;

    public SortAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        return cities.size();
    }

    @Override
    public Object getItem(int position) {
        return cities.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_switch_city, parent, false);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        final YJPCity c = cities.get(position);
        // For rows with initials B, B, C: row 1 has section 'B' (66), and the first row starting
        // with B is 0, not 1, so row 1 shows no header while rows 0 and 2 do.
        if (position == getPositionForSection(getSectionForPosition(position))) {
            viewHolder.catalogView.setVisibility(View.VISIBLE);
            viewHolder.catalogView.setText(c.getInitials());
        } else {
            viewHolder.catalogView.setVisibility(View.GONE);
        }
        viewHolder.titleView.setText(c.getCityName());
        return convertView;
    }

    /**
     * Copies the list into the adapter; null clears it.
     */
    public void setCities(List<YJPCity> list) {
        cities.clear();
        if (list != null) {
            cities.addAll(list);
        }
        notifyDataSetChanged();
    }

    @Override
    public Object[] getSections() {
        return null;
    }

    @Override
    public int getPositionForSection(int sectionIndex) {
        // A linear scan from the top, so each call costs time in proportion to the list length and
        // finds the earliest match.
        for (int i = 0; i < getCount(); i++) {
            YJPCity c = cities.get(i);
            String initials = c.getInitials();
            // Initials must be non-empty here, or charAt(0) throws
            // StringIndexOutOfBoundsException.
            char first = initials.toUpperCase().charAt(0);
            if (first == sectionIndex) {
                return i;
            }
        }
        // Returns -1 when no city's uppercased initial matches the index.
        return -1;
    }

    @Override
    public int getSectionForPosition(int position) {
        YJPCity c = cities.get(position);
        String initials = c.getInitials();
        // Returns the first initial's character code as it is, without uppercasing it.
        return initials.charAt(0);
    }

    final static class ViewHolder {
        TextView titleView, catalogView;

        ViewHolder(View view) {
            titleView = (TextView) view.findViewById(R.id.title);
            catalogView = (TextView) view.findViewById(R.id.catalog);
        }

    }
}
