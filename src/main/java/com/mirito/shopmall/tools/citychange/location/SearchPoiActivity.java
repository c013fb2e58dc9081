/*
 * Lets the user search for a place by keyword in one city and returns the chosen address to the
 * caller. Each text change sends an asynchronous input-tips query limited to currentCity. The
 * query is biased toward the passed location only while the city is still the one given at launch.
 * Replies fill the list with tips that have coordinates. Tapping a tip starts a reverse geocode of
 * its point, and a usable reply is wrapped in a LocationResultVo and returned with RESULT_OK.
 * Picking another city through the title changes currentCity for later queries.
 */
package com.mirito.shopmall.tools.citychange.location;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.maps2d.model.LatLng;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.amap.api.services.help.Inputtips;
import com.amap.api.services.help.InputtipsQuery;
import com.amap.api.services.help.Tip;
import com.ejiupi2.common.base.draglistener.OnDragFinishListener;
import com.ejiupi2.common.temporary.mvpbase.BaseActivity;
import com.landingtech.tools.controls.MyProgersssDialog_car;
import com.mirito.shopmall.tools.citychange.R;
import com.mirito.shopmall.tools.citychange.adapter.SearchPoiAdapter;
import com.yijiupilib.location.vo.LocationResultVo;

import java.util.ArrayList;
import java.util.List;

public class SearchPoiActivity extends BaseActivity implements TextWatcher,
		AdapterView.OnItemClickListener, GeocodeSearch.OnGeocodeSearchListener,
		Inputtips.InputtipsListener {

	/**
	 * Key for the starting city name; the city-picker result is read back under the same key in
	 * onActivityResult.
	 */
	public static final String CITY_EXTRA = "params_city";
	/**
	 * Key for an optional LatLng parcelable; when it is absent, location stays null and queries
	 * get no location bias.
	 */
	public static final String LOCATION_EXTRA = "params_location";

	private TextView titleView;
	private EditText searchEditText;
	private ImageView clearButton;
	private TextView cancelView;
	private TextView messageView;
	private LinearLayout loadingLayout;
	private ListView resultList;

	private GeocodeSearch geocodeSearch;
	/**
	 * Remembered so onRegeocodeSearched can merge the tapped tip with the returned address.
	 */
	private Tip selectedTip;
	private LatLng location;
	/**
	 * currentCity follows the city picker while originCity keeps the launch value; onTextChanged
	 * compares the two to decide on location bias.
	 */
	private String currentCity;
	private String originCity;
	private SearchPoiAdapter adapter = new SearchPoiAdapter();

	@Override
	protected int initLayoutId() {
		return R.layout.citychange_activity_search_poi;
	}

	@Override
	protected void initIntentExtras(Bundle extras) {
		// Both cities start equal, so the first queries are location-biased whenever a location
		// was passed.
		originCity = currentCity = extras.getString(CITY_EXTRA);
		location = extras.getParcelable(LOCATION_EXTRA);
	}

	@Override
	protected void initDatas() {
		// initEvents registers the listener on this object, so this must have run before it.
		geocodeSearch = new GeocodeSearch(mContext);
	}

	@Override
	protected void initViews() {
		// The inherited dialog is created only if the base class has not already made one.
		if (progersssDialog == null)
			progersssDialog = new MyProgersssDialog_car(this);
		titleView = (TextView) findViewById(R.id.tv_title);
		searchEditText = (EditText) findViewById(R.id.et_search);
		clearButton = (ImageView) findViewById(R.id.iv_clear);
		cancelView = (TextView) findViewById(R.id.tv_cancel);
		messageView = (TextView) findViewById(R.id.tv_msg);
		loadingLayout = (LinearLayout) findViewById(R.id.search_loading);
		resultList = (ListView) findViewById(R.id.resultList);

		titleView.setText(currentCity);
		searchEditText.requestFocus();
		resultList.setAdapter(adapter);
	}

	@Override
	protected void initEvents() {
		titleView.setOnClickListener(new OnCityChangeListener(this));
		searchEditText.addTextChangedListener(this);
		clearButton.setOnClickListener(this);
		cancelView.setOnClickListener(this);
		resultList.setOnItemClickListener(this);
		geocodeSearch.setOnGeocodeSearchListener(this);
	}

	@Override
	public void onClick(View v) {
		// A cleared keyword in onTextChanged hides old results but sends no query.
		super.onClick(v);
		if (v.getId() == R.id.iv_clear) {
			searchEditText.setText("");
			v.setVisibility(View.GONE);
		} else if (v.getId() == R.id.tv_cancel) {
			finish();
		}
	}

	@Override
	public OnDragFinishListener getOnDragFinishListener() {
		return null;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		try {
			// Old message and list are hidden on every edit so results for a previous keyword are
			// not shown while the new request runs.
			if (messageView.getVisibility() == View.VISIBLE)
				messageView.setVisibility(View.GONE);
			if (resultList.getVisibility() == View.VISIBLE)
				resultList.setVisibility(View.GONE);
			String keyword = s.toString().trim();
			if (!TextUtils.isEmpty(keyword)) {
				clearButton.setVisibility(View.VISIBLE);
				showLoading(true);
				InputtipsQuery query = new InputtipsQuery(keyword, currentCity);
				// Restricts tips to currentCity.
				query.setCityLimit(true);
				// Example: opened with city "A" and a location, the user then picks "B";
				// originCity "A" no longer equals currentCity, so the location is dropped.
				if (!TextUtils.isEmpty(originCity)
						&& originCity.equals(currentCity) && location != null)
					query.setLocation(new LatLonPoint(location.latitude,
							location.longitude));
				Inputtips inputTips = new Inputtips(getApplicationContext(),
						query);
				inputTips.setInputtipsListener(this);
				// Replies arrive in onGetInputtips, one per request, so rapid typing yields
				// several replies and the last one to arrive fills the list.
				inputTips.requestInputtipsAsyn();
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	@Override
	public void afterTextChanged(Editable s) {

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The dialog stays up until onRegeocodeSearched hides it.
		setProgersssDialogVisible(true);
		selectedTip = (Tip) parent.getItemAtPosition(position);
		// Tips without a point were filtered out in onGetInputtips, so getPoint is non-null here;
		// 200 is the search radius around it.
		RegeocodeQuery query = new RegeocodeQuery(selectedTip.getPoint(), 200,
				GeocodeSearch.AMAP);
		geocodeSearch.getFromLocationAsyn(query);
	}

	@Override
	public void onGetInputtips(List<Tip> tipList, int rCode) {
		showLoading(false);
		try {
			// 1000 is the only code treated as success; any other shows the generic error.
			if (rCode == 1000) {// 正确返回
				List<Tip> searchTips = new ArrayList<Tip>();
				// Keeps only tips with coordinates, since tapping one reverse-geocodes its point;
				// e.g. 5 tips with 2 lacking a point show 3 rows.
				for (Tip tip : tipList) {
					if (tip.getPoint() != null)
						searchTips.add(tip);
				}
				loadingLayout.setVisibility(View.GONE);
				if (searchTips.isEmpty()) {
					messageView.setText("抱歉，没有搜索到结果，请换个关键词试试");
					messageView.setVisibility(View.VISIBLE);
					resultList.setVisibility(View.GONE);
				} else {
					// Scrolls back to the top for the new list.
					resultList.setSelection(0);
					resultList.setVisibility(View.VISIBLE);
					adapter.setTips(searchTips);
				}
			} else {// 其它错误
				messageView.setText("出错了，请稍后重试");
				messageView.setVisibility(View.VISIBLE);
			}
		} catch (Throwable e) {
			messageView.setText("出错了，请稍后重试");
			messageView.setVisibility(View.VISIBLE);
			loadingLayout.setVisibility(View.GONE);
		}
	}

	@Override
	public void onRegeocodeSearched(RegeocodeResult res, int rCode) {
		synchronized (this) {// 保证同步
			setProgersssDialogVisible(false);
			// On failure, or when createByAddress gives null, only the dialog is hidden and the
			// user can pick another tip.
			if (res != null && rCode == 1000) {
				LocationResultVo locationVo = LocationResultVo
						.createByAddress(res.getRegeocodeAddress(),
								selectedTip);
				if (locationVo != null) {
					Intent intent = new Intent();
					intent.putExtra("select_address_result", locationVo);
					setResult(Activity.RESULT_OK, intent);
					finish();
				}
			}
		}
	}

	@Override
	public void onGeocodeSearched(GeocodeResult res, int rCode) {

	}

	private void showLoading(boolean isShow) {
		if (isShow) {
			loadingLayout.setVisibility(View.VISIBLE);
		} else {
			loadingLayout.setVisibility(View.GONE);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The new city takes effect on the next text change; the list on screen is not re-queried.
		if (requestCode == YJPMapConstant.CODE_PICK_CITY && resultCode == Activity.RESULT_OK
				&& data != null) {
			// 定位中选择城市
			currentCity = data.getStringExtra(CITY_EXTRA);
			titleView.setText(currentCity);
		}
	}
}
