/*
 * Collects an address by hand: province, city and county come from a popup, the street from a
 * separate activity, and the detail from a text field. The confirm button is enabled only when
 * every part is filled and, if the chosen county lists streets, a street is set. A change of
 * county clears the street and detail, and a different street clears the detail. Confirming
 * returns a LocationResultVo under "select_address_result" with RESULT_OK.
 */
package com.mirito.shopmall.tools.citychange.location;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ejiupi2.common.base.BaseActivity;
import com.ejiupi2.commonbusiness.businessmodel.CountyRegionVO;
import com.landingtech.ejiupi2.R;
import com.landingtech.tools.utils.StringUtil;
import com.landingtech.tools.utils.ToastUtils;
import com.mirito.shopmall.tools.citychange.widget.SwitchAddressPopupWindow;
import com.yijiupilib.location.vo.LocationResultVo;

public class SwitchAddressActivity extends BaseActivity implements
		SwitchAddressPopupWindow.OnSwitchAddressClickListener {

	public static final String EXTRA_PROVINCE = "params_province";
	public static final String EXTRA_CITY = "params_city";
	public static final String EXTRA_COUNTY = "params_county";
	public static final String EXTRA_STREET = "params_street";
	public static final String EXTRA_DETAIL_ADDRESS = "params_detail_address";
	/**
	 * Defaults to true; isSelectable hands it to the popup.
	 */
	public static final String EXTRA_ENABLE_BUTTON = "params_enable_btn";
	/**
	 * Request code matched in onActivityResult for the street picker result.
	 */
	private static final int REQUEST_STREET = 0x1001;

	private TextView addressView;
	private TextView streetView;
	private EditText detailAddressEdit;
	private TextView confirmView;

	private SwitchAddressPopupWindow popupWindow;
	private String province;
	private String city;
	private String county;
	private String street;
	private String detailAddress;
	/**
	 * Set only from the popup; its streets list is passed to the street picker.
	 */
	private CountyRegionVO countyRegion;
	/**
	 * Starts false, so a street is not required until a county with streets is picked.
	 */
	private boolean hasStreets;
	private boolean enableButton = true;

	@Override
	protected void onSubCreate(Bundle savedInstanceState) {
		// The layout must be set before initView looks up its views.
		setContentView(R.layout.activity_switch_address);
		initView();
	}

	/*** 初始化View ***/
	private void initView() {
		Intent intent = getIntent();
		if (intent != null) {
			// Missing extras leave the fields null and the matching views empty.
			enableButton = intent.getBooleanExtra(EXTRA_ENABLE_BUTTON, true);
			province = intent.getStringExtra(EXTRA_PROVINCE);
			city = intent.getStringExtra(EXTRA_CITY);
			county = intent.getStringExtra(EXTRA_COUNTY);
			street = intent.getStringExtra(EXTRA_STREET);
			detailAddress = intent.getStringExtra(EXTRA_DETAIL_ADDRESS);
		}

		super.init("手动选择地址");
		this.addressView = (TextView) findViewById(R.id.tv_switch_address);
		this.streetView = (TextView) findViewById(R.id.tv_switch_street);
		this.detailAddressEdit = (EditText) findViewById(R.id.et_switch_detail_address);
		this.confirmView = (TextView) findViewById(R.id.tv_confirm);

		// Parts are joined with single spaces and no trailing space after the county; e.g.
		// province "P", empty city, county "D" gives "P D". onCountySelected builds the same
		// format so its string comparison works.
		StringBuilder address = new StringBuilder();
		if (!StringUtil.isEmpty(province)) {
			address.append(province).append(" ");
		}
		if (!StringUtil.isEmpty(city)) {
			address.append(city).append(" ");
		}
		if (!StringUtil.isEmpty(county)) {
			address.append(county);
		}
		addressView.setText(address.toString());
		if (!StringUtil.isEmpty(street)) {
			streetView.setText(street);
		}
		if (!StringUtil.isEmpty(detailAddress)) {
			detailAddressEdit.setText(detailAddress);
		}

		// Built once with the starting region and this activity as listener.
		if (popupWindow == null) {
			popupWindow = new SwitchAddressPopupWindow.Builder(mContext)
					.withProvince(province).withCity(city).withCounty(county)
					.withListener(this).build();
		}
		popupWindow.setTouchable(true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setBackgroundDrawable(new BitmapDrawable(getResources(),
				(Bitmap) null));

		// 注册监听器
		addressView.setOnClickListener(this);
		streetView.setOnClickListener(this);
		// Only afterTextChanged is used, recomputing the confirm state after each edit.
		detailAddressEdit.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				updateConfirmState();
			}
		});
		confirmView.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		int id = v.getId();
		if (id == R.id.tv_switch_address) {
			if (popupWindow != null) {
				popupWindow.showAtLocation(addressView, Gravity.BOTTOM, 0, 0);
			}
		} else if (id == R.id.tv_switch_street) {
			// The street picker opens only if a region is shown, a county is set and that county
			// has streets; otherwise a toast explains which is missing.
			String address = addressView.getText().toString().trim();
			if (TextUtils.isEmpty(address)) {
				ToastUtils.show(mContext, "请先选择所在区域");
			} else if (TextUtils.isEmpty(county)) {
				ToastUtils.show(mContext, "所在区域无街道/乡镇");
			} else if (!hasStreets) {
				ToastUtils.show(mContext, "该区域无街道");
			} else {
				Intent intent = new Intent();
				// Target is named by class string; the displayed region and countyRegion are
				// passed along.
				intent.setClassName(mContext,
						"com.orange.v2.activity.SearchStreetActivity");
				intent.putExtra("address", address);
				intent.putExtra("streetList", countyRegion);
				startActivityForResult(intent, REQUEST_STREET);
			}
		} else if (id == R.id.tv_confirm) {
			// A null street becomes an empty string in the result; the other parts are passed as
			// they are.
			if (street == null)
				street = "";
			Intent intent = new Intent();
			LocationResultVo locationVo = new LocationResultVo();
			locationVo.setProvince(province);
			locationVo.setCity(city);
			locationVo.setDistrict(county);
			locationVo.setStreet(street);
			// The detail is read from the field, not from the detailAddress extra, so user edits
			// are returned.
			locationVo.setDetailAddress(detailAddressEdit.getText().toString()
					.trim());
			intent.putExtra("select_address_result", locationVo);
			setResult(Activity.RESULT_OK, intent);
			finish();
		}

	}

	@Override
	public void reload() {
	}

	/*** 选择市回调 ***/
	@Override
	public void onCitySelected(String province, String city) {
		// Only stores the values; the shown address and confirm state update when a county is
		// picked.
		this.province = province;
		this.city = city;
	}

	/*** 选择区回调 ***/
	@Override
	public void onCountySelected(String county, CountyRegionVO countyRegion) {
		this.county = county;

		// 记录所在地是否改变
		String oldAddress = addressView.getText().toString();
		StringBuilder newAddress = new StringBuilder();
		if (!StringUtil.isEmpty(province)) {
			newAddress.append(province).append(" ");
		}
		if (!StringUtil.isEmpty(city)) {
			newAddress.append(city).append(" ");
		}
		if (!StringUtil.isEmpty(this.county)) {
			newAddress.append(this.county);
		}
		// 如果所在地改变，则清空街道和详细地址
		if (!TextUtils.equals(newAddress.toString(), oldAddress)) {
			street = null;
			streetView.setText("");
			detailAddressEdit.setText("");
		}
		addressView.setText(newAddress.toString());

		this.countyRegion = countyRegion;
		// True only for a non-null region with a non-empty streets list.
		this.hasStreets = this.countyRegion != null
				&& !this.countyRegion.streets.isEmpty();
		updateConfirmState();
	}

	/*** 是否可点击区域（省市区） ***/
	@Override
	public boolean isSelectable() {
		return enableButton;
	}

	/*** 更新确定按钮状态 ***/
	private void updateConfirmState() {
		String detailAddress = detailAddressEdit.getText().toString().trim();
		// Example: province, city and county set, the county has streets, street empty, so the
		// button stays disabled even with a detail typed.
		boolean enabled = !TextUtils.isEmpty(province)
				&& !TextUtils.isEmpty(city) && !TextUtils.isEmpty(county)
				&& isStreetValid() && !TextUtils.isEmpty(detailAddress);
		confirmView.setEnabled(enabled);
	}

	/*** 判断街道是否有效 ***/
	private boolean isStreetValid() {
		// A street is required only when the county has streets.
		return !hasStreets || !TextUtils.isEmpty(street);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK) {
			if (requestCode == REQUEST_STREET) {
				if (data != null) {
					String street = data.getStringExtra("street");
					// The field takes the returned value even when empty, while the view changes
					// only for a non-empty one.
					this.street = street;
					if (!StringUtil.isEmpty(street)) {
						// Example: the view shows "S1" and "S2" comes back, so the detail is
						// cleared; "S1" again keeps it.
						if (!TextUtils.equals(street,
								streetView.getText().toString())) {
							detailAddressEdit.setText("");
						}
						streetView.setText(street);
					}
					updateConfirmState();
				}
			}
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

}
