/*
 * RecyclerView adapter that lists PoiItem titles and snippets from a list it holds by reference,
 * not as a copy. Each bound row gets a click handler that passes its item to the listener set
 * through setOnItemClickListener. While that listener is null, clicks do nothing. A null list
 * shows zero rows.
 */
package com.mirito.shopmall.tools.citychange.location;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.amap.api.services.core.PoiItem;
import com.mirito.shopmall.tools.citychange.R;

import java.util.List;

/**
 * 地图下方的周边地址列表
 */
public class SearchAddressListAdapter extends RecyclerView.Adapter<SearchAddressListAdapter.Holder> {
    private final LayoutInflater inflater;
    private List<PoiItem> poiItems;
    private OnItemClickListener onItemClickListener;

    public SearchAddressListAdapter(Context context, List<PoiItem> poiItems) {
        this.inflater = LayoutInflater.from(context);
        this.poiItems = poiItems;
    }

    /** 直接使用所给列表（调用方可能传入同一个列表） */
    public void setPoiItems(List<PoiItem> poiItems) {
        // Does not refresh the view, so the caller must call notifyDataSetChanged afterwards;
        // later changes to the same list also appear only after the next refresh.
        this.poiItems = poiItems;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(inflater.inflate(R.layout.citychange_item_address, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        // The item is captured at bind time, so a click reports the item that was shown when the
        // row was bound.
        final PoiItem item = poiItems.get(position);
        holder.nameView.setText(item.getTitle());
        holder.addressView.setText(item.getSnippet());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(item);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so no row is ever bound from it.
        return poiItems == null ? 0 : poiItems.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView nameView, addressView;

        Holder(View view) {
            super(view);
            // Views are looked up once per holder rather than on every bind.
            nameView = (TextView) view.findViewById(R.id.tv_name);
            addressView = (TextView) view.findViewById(R.id.tv_address);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(PoiItem poiItem);
    }
}
