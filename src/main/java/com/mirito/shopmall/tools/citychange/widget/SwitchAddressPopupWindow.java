/*
 * Lets the user pick a province, then a city, then a county inside a popup window, and reports the
 * chosen names and the matching CountyRegionVO to a listener. Construction sends a request for the
 * list of cities; its callback stores the result in allCities and calls loadAddressLevel. That
 * method checks which of province and city are set, fills the one list with provinces, cities or
 * (through a second request) counties, and updates the header tabs. Each tap fills the next empty
 * level, unless the level set through setLevel ends the choice sooner. The init* fields hold the
 * committed choice, and dismissing the window rolls the working fields back to them.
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

import com.ejiupi2.common.callback.BaseModelCallback;
import com.ejiupi2.common.callback.YJPModelCallback;
import com.ejiupi2.common.rsbean.base.RSBase;
import com.ejiupi2.common.rsbean.base.RSBaseDataList;
import com.ejiupi2.common.tools.ApiUrls;
import com.ejiupi2.common.tools.ApiUtils;
import com.ejiupi2.commonbusiness.businessmodel.CountyRegionVO;
import com.ejiupi2.commonbusiness.common.bean.req.RQAppInfo;
import com.ejiupi2.person.activity.request.RQDataBase;
import com.landingtech.tools.controls.MyProgersssDialog_car;
import com.landingtech.tools.utils.StringUtil;
import com.landingtech.tools.utils.ToastUtils;
import com.mirito.shopmall.tools.citychange.R;
import com.mirito.shopmall.tools.citychange.location.citypicker.model.City;
import com.mirito.shopmall.tools.citychange.location.citypicker.rq.RQListStreet;
import com.mirito.shopmall.tools.citychange.location.citypicker.rs.RSListCityVo;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * Acts as its own click and item-click listener, so onClick tells the close button and the tabs
 * apart by view id.
 */
public class SwitchAddressPopupWindow extends PopupWindow implements View.OnClickListener, AdapterView.OnItemClickListener {
	
	/**
	 * Values for level: a pick made at the matching level reports the result and closes the window
	 * instead of moving one level deeper.
	 */
	public static final int LEVEL_PROVINCE = 0;
	public static final int LEVEL_CITY = 1;
	public static final int LEVEL_COUNTY = 2;
    private Activity activity;
    private MyProgersssDialog_car progressDialog;
    
    /**
     * Committed choice, first taken from the Builder and overwritten only when a selection
     * finishes; onDismiss copies these back into province, city and county.
     */
    private String initProvince;
    private String initCity;
    private String initCounty;
    /**
     * Working choice while the user steps through the levels; which of these StringUtil.b holds
     * for decides the level that is shown and picked.
     */
    private String province;
    private String city;
    private String county;
    
    private List<String> provinces = new ArrayList<String>();
    private List<String> cities = new ArrayList<String>();
    private List<String> countyNames = new ArrayList<>();
    /**
     * Every city from the city-list request; the province list and each province's cities are
     * derived from it locally, with no further request.
     */
    private List<City> allCities = new ArrayList<City>();
    /**
     * Regions from the latest county request, used to map a picked county name back to its
     * CountyRegionVO.
     */
    private List<CountyRegionVO> countyRegions = new ArrayList<>();

	private ImageView closeButton;
	private TextView provinceView;
	private TextView cityView;
	private TextView countyView;
	private TextView provinceXView;
	private TextView cityXView;
	private TextView countyXView;
	private ListView listView;
	private DataAdapter adapter;
	
	private OnSwitchAddressClickListener listener;

	/**
	 * Stays -1 unless setLevel is called, so by default neither early-finish branch in onItemClick
	 * matches and picking goes on down to county.
	 */
	private int level = -1;

	private SwitchAddressPopupWindow(Builder builder) {
		super(builder.activity);
		
		this.activity = builder.activity;
		this.initProvince = builder.province;
		this.initCity = builder.city;
		this.initCounty = builder.county;
		this.province = initProvince;
		this.city = initCity;
		this.county = initCounty;
		this.listener = builder.listener;
		
		View contentView = LayoutInflater.from(this.activity).inflate(R.layout.citychange_popupwindow_address, null);
		this.closeButton = (ImageView) contentView.findViewById(R.id.img_deletex);
		this.provinceView = (TextView) contentView.findViewById(R.id.tv_province);
		this.cityView = (TextView) contentView.findViewById(R.id.tv_city);
		this.countyView = (TextView) contentView.findViewById(R.id.tv_county);
		this.provinceXView = (TextView) contentView.findViewById(R.id.tv_province_x);
		this.cityXView = (TextView) contentView.findViewById(R.id.tv_city_x);
		this.countyXView = (TextView) contentView.findViewById(R.id.tv_county_x);
		this.listView = (ListView) contentView.findViewById(R.id.list_view);
		
		this.progressDialog = new MyProgersssDialog_car(this.activity);
		this.adapter = new DataAdapter(this.activity);
		this.listView.setAdapter(this.adapter);
		
		setContentView(contentView);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		// Sixty percent of the display height, e.g. a 1920 px display gives 1920 * 6 / 10 = 1152
		// px.
		setHeight(this.activity.getWindowManager().getDefaultDisplay().getHeight() * 6 / 10);
		setFocusable(true);
		setAnimationStyle(R.style.popwin_anim_style);
		setBackgroundDrawable(new BitmapDrawable());
		
		setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss() {
				// Drops any half-made choice so the next showing starts from the committed values,
				// then undoes the dimming applied in showAtLocation.
				province = initProvince;
				city = initCity;
				county = initCounty;
				loadAddressLevel();
				WindowManager.LayoutParams params = SwitchAddressPopupWindow.this.activity.getWindow().getAttributes();
				params.alpha = 1f;
				SwitchAddressPopupWindow.this.activity.getWindow().setAttributes(params);
			}
		});
		
		// 关闭
		this.closeButton.setOnClickListener(this);
		this.provinceView.setOnClickListener(this);
		this.cityView.setOnClickListener(this);
		// 地址Item点击
		this.listView.setOnItemClickListener(this);
		
		// Asynchronous: the list stays empty until cityListCallback succeeds.
		loadCityList();
	}
	
	public static final class Builder {

		private Activity activity;
		private String province;
		private String city;
		private String county;
		private OnSwitchAddressClickListener listener;
		
		public Builder(Activity activity) {
			this.activity = activity;
		}
		
		public Builder withProvince(String province) {
			this.province = province;
			return this;
		}
		
		public Builder withCity(String city) {
			this.city = city;
			return this;
		}
		
		public Builder withCounty(String county) {
			this.county = county;
			return this;
		}
		
		public Builder withListener(OnSwitchAddressClickListener listener) {
			this.listener = listener;
			return this;
		}
		
		public SwitchAddressPopupWindow build() {
			return new SwitchAddressPopupWindow(this);
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.img_deletex) {
			dismiss();
		} else if (id == R.id.tv_province) {
			// 重新选择省份
			this.county = "";
			// Clearing all three makes loadAddressLevel fall through to its province branch.
			this.city = "";
			this.province = "";
			loadAddressLevel();
		} else if (id == R.id.tv_city) {
			// 重新选择市区
			this.county = "";
			// Province is kept, so loadAddressLevel rebuilds the city list for it.
			this.city = "";
			loadAddressLevel();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Object item = parent.getItemAtPosition(position);
		if (item instanceof String) {
			String s = (String) item;
			// The first of province and city for which StringUtil.b holds is the level being
			// picked; if it holds for neither, the tapped name is a county.
			if (StringUtil.b(province)) {
				// 选择省份
				province = s;
				// Example: after setLevel(LEVEL_PROVINCE), picking a province reports it together
				// with the current city and county and closes the window; with the default level
				// of -1 the else branch moves on to the cities.
				if (level == LEVEL_PROVINCE) {
					// 地址选择完成
					if (listener != null) {
						// The init* fields must be updated before dismiss, because onDismiss
						// restores the working fields from them.
						this.initProvince = province;
						this.initCity = this.city;
						this.initCounty = this.county;
						listener.onCitySelected(this.initProvince, this.initCity);
						listener.onCountySelected(this.initCounty, findSelectedCounty());
						dismiss();
					}
				} else {
					// 继续选择
					loadAddressLevel();
				}
			} else if (StringUtil.b(city)) {
				// 选择市区
				city = s;
				if (level == LEVEL_CITY) {
					// 地址选择完成
					if (listener != null) {
						this.initProvince = this.province;
						this.initCity = this.city;
						listener.onCitySelected(this.province, this.city);
						// initCounty is not updated in this branch, so the county reported is the
						// one committed earlier.
						listener.onCountySelected(this.initCounty, findSelectedCounty());
						dismiss();
					}
				} else {
					// 继续选择
					loadAddressLevel();
				}
			} else {
				// 选择区县
				county = s;
				// Commits all three so that onDismiss keeps this choice rather than rolling it
				// back.
				this.initProvince = this.province;
				this.initCity = this.city;
				this.initCounty = this.county;
				// 地址选择完成
				if (listener != null) {
					listener.onCitySelected(province, city);
					listener.onCountySelected(this.county, findSelectedCounty());
				}
				dismiss();
			}
		}
	}
	
	/**
	 * Picks the list to show from the working fields. Province and city both set requests
	 * counties; only province set shows that province's cities; otherwise it shows provinces.
	 * Example: a province with exactly one city sets city to that name and recurses, so the user
	 * lands straight on the county list.
	 */
	private void loadAddressLevel() {
		if (!StringUtil.b(province) && !StringUtil.b(city)) {
			// Asynchronous: the list and tabs are updated later in countyListCallback.
			loadCounties(province, city);
		} else if (!StringUtil.b(province)) {
			cities.clear();
			cities.addAll(getCities());
			if (cities.size() == 1) {
				city = cities.get(0);
				loadAddressLevel();
			} else {
				adapter.setItems(cities);
				showCityLevel();
			}
		} else {
			provinces.clear();
			provinces.addAll(getProvinces());
			adapter.setItems(provinces);
			showProvinceLevel();
		}
	}

	/**
	 * At each level, the tab being picked is red with its marker shown, the tabs above it are
	 * black, and the tabs below it are hidden; "请选择" stands in for a value not yet chosen.
	 */
	private void showProvinceLevel() {
		if (!StringUtil.b(province)) {
			provinceView.setText(province);
		} else {
			provinceView.setText("请选择");
		}
		// Tabs are disabled when the listener says selection is not allowed, which blocks going
		// back a level through onClick.
		provinceView.setEnabled(canSelect());
		provinceView.setVisibility(View.VISIBLE);
		provinceView.setTextColor(activity.getResources().getColor(R.color.red0_v2));
		provinceXView.setVisibility(View.VISIBLE);
		
		cityView.setVisibility(View.GONE);
		cityXView.setVisibility(View.GONE);
		countyView.setVisibility(View.GONE);
		countyXView.setVisibility(View.GONE);
	}

	private void showCityLevel() {
		provinceView.setText(province);
		provinceView.setEnabled(canSelect());
		provinceView.setVisibility(View.VISIBLE);
		provinceView.setTextColor(activity.getResources().getColor(R.color.black_v2));
		provinceXView.setVisibility(View.GONE);
		
		if (!StringUtil.b(city)) {
			cityView.setText(city);
		} else {
			cityView.setText("请选择");
		}
		cityView.setEnabled(canSelect());
		cityView.setVisibility(View.VISIBLE);
		cityView.setTextColor(activity.getResources().getColor(R.color.red0_v2));
		cityXView.setVisibility(View.VISIBLE);
		
		countyView.setVisibility(View.GONE);
		countyXView.setVisibility(View.GONE);
	}

	private void showCountyLevel() {
		provinceView.setText(province);
		provinceView.setEnabled(canSelect());
		provinceView.setVisibility(View.VISIBLE);
		provinceView.setTextColor(activity.getResources().getColor(R.color.black_v2));
		provinceXView.setVisibility(View.GONE);

		cityView.setText(city);
		cityView.setEnabled(canSelect());
		cityView.setVisibility(View.VISIBLE);
		cityView.setTextColor(activity.getResources().getColor(R.color.black_v2));
		cityXView.setVisibility(View.GONE);
		
		if (!StringUtil.b(county)) {
			countyView.setText(county);
		} else {
			countyView.setText("请选择");
		}
		// The county tab has no click listener, so unlike the other two it is not enabled or
		// disabled.
		countyView.setVisibility(View.VISIBLE);
		countyView.setTextColor(activity.getResources().getColor(R.color.red0_v2));
		countyXView.setVisibility(View.VISIBLE);
	}
	
	@Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        // Dims the activity to 60% opacity while the popup is shown; onDismiss sets alpha back to
        // 1.
        WindowManager.LayoutParams wl = activity.getWindow().getAttributes();
        wl.alpha = 0.6f;
        activity.getWindow().setAttributes(wl);
        super.showAtLocation(parent, gravity, x, y);
    }
	
	private void loadCityList() {
		showProgress();
		String url = ApiUrls.获取酒批开通的行政城市列表.getUrl(activity);
		RQAppInfo rq = new RQAppInfo(activity);
		ApiUtils.postNoToken(activity, url, rq, cityListCallback);
	}
	
	/**
	 * Does nothing when StringUtil.b holds for either name; unlike loadCityList it does not show
	 * the progress dialog.
	 */
	public void loadCounties(String provinceName, String cityName) {
		if (!StringUtil.b(provinceName) && !StringUtil.b(cityName)) {
			RQDataBase rq = new RQDataBase(activity);
			RQListStreet streetRQ = new RQListStreet();
			streetRQ.province = provinceName;
			streetRQ.city = cityName;
			rq.data = streetRQ;
			ApiUtils.post(activity, ApiUrls.获取区域和街道信息.getUrl(activity), rq, countyListCallback);
		}
	}
	
	/**
	 * Collects each distinct province name once, skipping names for which StringUtil.b holds, then
	 * sorts them with the collator for Locale.CHINA.
	 */
	private List<String> getProvinces() {
		List<String> result = new ArrayList<String>();
		for (City city : allCities) {
			String provinceName = city.getProvince();
			if (!StringUtil.b(provinceName) && !result.contains(provinceName)) {
				result.add(provinceName);
			}
		}
		Collections.sort(result, Collator.getInstance(Locale.CHINA));
		return result;
	}
	
	/**
	 * Names of all cities whose province equals the working province, sorted the same way; empty
	 * when StringUtil.b holds for province.
	 */
	private List<String> getCities() {
		List<String> result = new ArrayList<String>();
		if (!StringUtil.b(province)) {
			for (City city : allCities) {
				if (province.equals(city.getProvince())) {
					result.add(city.getName());
				}
			}
			Collections.sort(result, Collator.getInstance(Locale.CHINA));
		}
		return result;
	}

	/**
	 * Takes one name per region with no removal of repeats, sorted with the Locale.CHINA collator.
	 */
	private List<String> getCountyNames() {
		List<String> result = new ArrayList<>();
		for (CountyRegionVO county : countyRegions) {
			result.add(county.countyName);
		}
		Collections.sort(result, Collator.getInstance(Locale.CHINA));
		return result;
	}

	/**
	 * Linear search for the first region whose countyName equals county; returns null when
	 * StringUtil.b holds for county or no name matches.
	 */
	private CountyRegionVO findSelectedCounty() {
		if (!StringUtil.b(county)) {
			for (CountyRegionVO vo : countyRegions) {
				if (county.equals(vo.countyName)) {
					return vo;
				}
			}
		}
		return null;
	}

	private YJPModelCallback<RSListCityVo> cityListCallback = new YJPModelCallback<RSListCityVo>() {

		@Override
		public void success(RSBase rsBase) {
			handleCityList((RSListCityVo) rsBase);
		}

		// On a null or empty response, allCities and the list on screen are left as they were and
		// nothing is redrawn.
		public void handleCityList(RSListCityVo rs) {
			hideProgress();
			if (rs != null && rs.data != null && !rs.data.isEmpty()) {
				// 获取城市列表成功
				allCities.clear();
				allCities.addAll(rs.data);
				// 执行地址选择
				loadAddressLevel();
			}
		}

		@Override
		public void failed(int state, Exception exception, RSBase rsBase) {
			hideProgress();
			// Only state 1 shows the no-network toast; other failures just hide the progress
			// dialog.
			if (state == 1) {
				// 提示网络连接不可用
				ToastUtils.a(activity, R.string.nonetwork_v2);
			}
		}
	};
	
	private BaseModelCallback<RSBaseDataList<CountyRegionVO>> countyListCallback = new BaseModelCallback<RSBaseDataList<CountyRegionVO>>() {

		@Override
		public void success(RSBase rsBase) {
			handleCountyList((RSBaseDataList<CountyRegionVO>) rsBase);
        }

		public void handleCountyList(RSBaseDataList<CountyRegionVO> rs) {
			// Cleared first so that either branch hands the adapter only the new result.
			countyNames.clear();

			if (rs != null && rs.data != null && !rs.data.isEmpty()) {
				// 获取区县列表成功
				countyRegions.clear();
				countyRegions.addAll(rs.data);
				countyNames.addAll(getCountyNames());
				adapter.setItems(countyNames);

				// Before county is cleared, reports initCounty with the region that matches the
				// working county, so a preset county gets its region once the regions arrive.
				if (listener != null && !StringUtil.b(county)) {
					listener.onCountySelected(initCounty, findSelectedCounty());
				}
				// Cleared so the county tab shows the prompt and onItemClick treats the next tap
				// as the county.
				county = "";

				showCountyLevel();
			} else {
				// 区县列表为空
				adapter.setItems(countyNames);
				county = "";
				showCountyLevel();
			}
		}
    };
	
	/**
	 * Keeps the name TextView in each row's tag so that recycled rows skip findViewById.
	 */
	class DataAdapter extends BaseAdapter {
		
		private List<String> items = new ArrayList<String>();
		private LayoutInflater inflater;
		
		public DataAdapter(Context context) {
			this.inflater = LayoutInflater.from(context);
		}
		
		/**
		 * Copies the given names into its own list, so later clears of provinces, cities or
		 * countyNames do not change what is shown until the next call.
		 */
		public void setItems(List<String> datas) {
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
			TextView tvName;
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.item_city_v2, null);
				tvName = (TextView) convertView.findViewById(R.id.tv_address);
				convertView.setTag(tvName);
			} else {
				tvName = (TextView) convertView.getTag();
			}
			tvName.setText(items.get(position));
			return convertView;
		}
	}
	
	public interface OnSwitchAddressClickListener {
		/**
		 * 省市选择
		 */
		void onCitySelected(String province, String city);

		/**
		 * 区县选择
		 */
		void onCountySelected(String county, CountyRegionVO countyRegion);

		/**
		 * 是否能选择
		 */
		boolean isSelectable();
	}

	public void showProgress() {
		if (!activity.isFinishing()) {
			if (progressDialog != null && !progressDialog.isShowing()) {
				progressDialog.show();
			}
		}
	}
	
	public void hideProgress() {
		if (!activity.isFinishing()) {
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
		}
	}
	
	/**
	 * With no listener, every tab stays enabled.
	 */
	public boolean canSelect() {
		return listener == null ? true : listener.isSelectable();
	}

	public void setLevel(int level) {
		this.level = level;
	}
}
