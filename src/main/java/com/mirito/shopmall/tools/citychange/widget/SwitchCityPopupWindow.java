/*
 * Shows a one-level popup list of Jurisdiction entries, reports the tapped one to a listener and
 * closes. The header reuses the address layout: the province tab shows a fixed address name, the
 * city tab shows the prompt or the chosen name, and the county tab stays hidden. The adapter is
 * filled with new Jurisdiction instances built through clone from the given list. showAtLocation
 * dims the activity, and onDismiss restores it.
 */
package com.mirito.shopmall.tools.citychange.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ejiupi2.common.rqbean.Jurisdiction;
import com.landingtech.tools.utils.StringUtil;
import com.mirito.shopmall.tools.citychange.R;

import java.util.ArrayList;
import java.util.List;

public class SwitchCityPopupWindow extends PopupWindow implements View.OnClickListener, AdapterView.OnItemClickListener {

	private Activity activity;
	private List<Jurisdiction> jurisdictions;
	private Jurisdiction pendingJurisdiction;
	private Jurisdiction selectedJurisdiction;

	private ImageView closeButton;
	private TextView cityView;
	private TextView countyView;
	private TextView cityXView;
	private TextView countyXView;
	private ListView listView;
	private DataAdapter adapter;

	private OnSwitchJurisdictionClickListener listener;

	public SwitchCityPopupWindow(Activity activity, String addressName,
								 List<Jurisdiction> jurisdictions, OnSwitchJurisdictionClickListener listener) {
		super(activity);

		this.activity = activity;
		this.jurisdictions = jurisdictions;
		this.listener = listener;

		View contentView = LayoutInflater.from(this.activity).inflate(R.layout.citychange_popupwindow_address, null);
		TextView textView = (TextView) contentView.findViewById(R.id.tv_province);
		textView.setText(addressName);
		contentView.findViewById(R.id.tv_province_x).setVisibility(View.GONE);
		// The fixed address tab is hidden completely when StringUtil.b holds for addressName.
		textView.setVisibility(StringUtil.b(addressName) ? View.GONE : View.VISIBLE);
		textView.setTextColor(this.activity.getResources().getColor(R.color.black_v2));
		this.closeButton = (ImageView) contentView.findViewById(R.id.img_deletex);
		this.cityView = (TextView) contentView.findViewById(R.id.tv_city);
		this.countyView = (TextView) contentView.findViewById(R.id.tv_county);
		this.cityXView = (TextView) contentView.findViewById(R.id.tv_city_x);
		this.countyXView = (TextView) contentView.findViewById(R.id.tv_county_x);
		this.listView = (ListView) contentView.findViewById(R.id.list_view);

		this.adapter = new DataAdapter(this.activity);
		this.listView.setAdapter(this.adapter);

		setContentView(contentView);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		// Sixty percent of the display height, e.g. a 1920 px display gives 1152 px.
		setHeight(this.activity.getWindowManager().getDefaultDisplay().getHeight() * 6 / 10);
		setFocusable(true);
		setAnimationStyle(R.style.popwin_anim_style);
		setBackgroundDrawable(new BitmapDrawable());

		setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss() {
				// Undoes the 0.6 alpha set in showAtLocation.
				WindowManager.LayoutParams params = SwitchCityPopupWindow.this.activity.getWindow().getAttributes();
				params.alpha = 1f;
				SwitchCityPopupWindow.this.activity.getWindow().setAttributes(params);
			}
		});

		// 关闭
		this.closeButton.setOnClickListener(this);
		this.cityView.setOnClickListener(this);
		// 地址Item点击
		this.listView.setOnItemClickListener(this);

		// 复制
		adapter.setItems(copyJurisdictions());

		// Nothing is selected yet, so the city tab starts with the red prompt.
		updateCityView();
	}


	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.img_deletex) {
			dismiss();
		} else if (id == R.id.tv_city) {
			// 重新选择市区
			this.pendingJurisdiction = null;
			this.selectedJurisdiction = null;
			adapter.setItems(copyJurisdictions());
			updateCityView();
		}
	}

	/**
	 * 复制行政城市列表
	 */
	private List<Jurisdiction> copyJurisdictions() {
		// Creates one new Jurisdiction per source entry and fills it through clone, so the adapter
		// holds new instances rather than the caller's list entries.
		List<Jurisdiction> list = new ArrayList<>();
		for (int i = 0; i < jurisdictions.size(); i++) {
			Jurisdiction target = new Jurisdiction();
			target.clone(jurisdictions.get(i));
			list.add(target);
		}
		return list;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Only the first tap counts: once selectedJurisdiction is set, further taps are ignored
		// until the city tab clears it.
		if (selectedJurisdiction == null) {
			// 选择开通城市
			selectedJurisdiction = (Jurisdiction) adapter.getItem(position);
			if (this.listener != null) {
				// The popup has no second level, so null is passed as subJurisdiction.
				this.listener.onJurisdictionSelected(selectedJurisdiction, null);
			}
			dismiss();
		}
	}

	/**
	 * After a selection the tab shows its jurisdictionName in black; either way the city tab and
	 * its marker are visible and the county tab is hidden.
	 */
	private void updateCityView() {
		if (selectedJurisdiction == null) {
			cityView.setText("请选择");
			cityView.setTextColor(activity.getResources().getColor(R.color.red0_v2));
		} else {
			cityView.setText(selectedJurisdiction.jurisdictionName);
			cityView.setTextColor(activity.getResources().getColor(R.color.black_v2));
		}
		cityView.setVisibility(View.VISIBLE);
		cityXView.setVisibility(View.VISIBLE);

		countyView.setVisibility(View.GONE);
		countyXView.setVisibility(View.GONE);
	}

	private void showCountyView() {
		countyView.setText("请选择");
		countyView.setTextColor(activity.getResources().getColor(R.color.red0_v2));

		cityView.setText(selectedJurisdiction == null ? "" : selectedJurisdiction.jurisdictionName);
		cityView.setTextColor(activity.getResources().getColor(R.color.black_v2));

		countyView.setVisibility(View.VISIBLE);
		countyXView.setVisibility(View.VISIBLE);

		cityView.setVisibility(View.VISIBLE);
		cityXView.setVisibility(View.GONE);
	}

	@Override
	public void showAtLocation(View parent, int gravity, int x, int y) {
		// Dims the activity to 60% opacity while the popup is shown.
		WindowManager.LayoutParams wl = activity.getWindow().getAttributes();
		wl.alpha = 0.6f;
		activity.getWindow().setAttributes(wl);
		super.showAtLocation(parent, gravity, x, y);
	}

	class DataAdapter extends BaseAdapter {

		private List<Jurisdiction> items = new ArrayList<Jurisdiction>();
		private LayoutInflater inflater;

		public DataAdapter(Context context) {
			this.inflater = LayoutInflater.from(context);
		}

		public void setItems(List<Jurisdiction> datas) {
			items.clear();
			if (datas != null) {
				items.addAll(datas);
			}
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public Object getItem(int position) {
			return items.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Same row caching as the address popup: the tag holds the name TextView for recycled
			// rows.
			TextView tvName;
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.item_city_v2, null);
				tvName = (TextView) convertView.findViewById(R.id.tv_address);
				convertView.setTag(tvName);
			} else {
				tvName = (TextView) convertView.getTag();
			}
			Jurisdiction jurisdiction = items.get(position);
			if (jurisdiction != null) {
				tvName.setText(jurisdiction.jurisdictionName);
			}
			return convertView;
		}
	}

	/**
	 * Receives the chosen jurisdiction and a second-level one; this popup always passes null for
	 * the second.
	 */
	public interface OnSwitchJurisdictionClickListener {

		void onJurisdictionSelected(Jurisdiction jurisdiction, Jurisdiction subJurisdiction);
	}
}
