/*
 * Drives the product-supply report form: the constructor finds the field views and pre-fills the
 * district from the stored user profile, and setShow takes the value object the form will fill and
 * wires the commit and district taps. On commit, the fields are checked in order; only if every
 * check passes are they copied into that object before the activity is asked to submit. The
 * district field cannot be typed in; a tap opens the address popup, which calls back
 * onAddressSelected to overwrite the region in both the field and the object. The two card checks
 * behave as a pair of exclusive options that recolour themselves and show one of two layouts.
 */
package com.mirito.shopmall.tools.citychange.view;

import android.app.Activity;
import android.support.v4.content.ContextCompat;
import android.text.InputFilter;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.GridView;

import com.ejiupi2.common.base.BasePhotoChooseView;
import com.ejiupi2.common.rsbean.UserDetailVO;
import com.ejiupi2.common.temporary.adapter.EvaluationPhotosAdapter;
import com.ejiupi2.common.tools.SPStorage;
import com.ejiupi2.commonbusiness.businessmodel.CountyRegionVO;
import com.ejiupi2.person.widget.ProductSupplyExposureBlankView;
import com.landingtech.tools.utils.StringUtil;
import com.landingtech.tools.utils.ToastUtils;
import com.landingtech.tools.utils.ValidateUtils;
import com.mirito.shopmall.tools.citychange.R;
import com.mirito.shopmall.tools.citychange.adapter.CardPhotosAdapter;
import com.mirito.shopmall.tools.citychange.datamodel.ProductSupplyExposureVo;
import com.mirito.shopmall.tools.citychange.ui.ProductSupplyExposureAddActivity;
import com.mirito.shopmall.tools.citychange.widget.PersonAddAndModifyAddressPopupWindow;

/**
 * Also serves as the popup's listener, and its isEditable returning true keeps the popup's
 * province and city tabs enabled.
 */
public class ProductSupplyExposureAddActivityView extends BasePhotoChooseView implements
        PersonAddAndModifyAddressPopupWindow.AddressChangeListener {
    private ProductSupplyExposureBlankView nameView;
    private ProductSupplyExposureBlankView specView;
    private ProductSupplyExposureBlankView priceView;
    private ProductSupplyExposureBlankView countView;

    private ProductSupplyExposureBlankView phoneView;
    private ProductSupplyExposureBlankView districtView;
    private ProductSupplyExposureBlankView detailAddressView;
    private ProductSupplyExposureBlankView contractView;
    private EditText remarkEdit;
    private Button commitButton;
    private CheckedTextView hasCardCheck;
    private CheckedTextView hasNoCardCheck;
    private ViewGroup hasCardLayout;
    private ViewGroup hasNoCardLayout;
    private ProductSupplyExposureAddActivity activity;
    private ProductSupplyExposureVo exposureVo;
    private PersonAddAndModifyAddressPopupWindow addressPopup;
    private UserDetailVO userDetail;
    private int redColor;
    private int blackColor;

    public ProductSupplyExposureAddActivityView(ProductSupplyExposureAddActivity activity) {
        super(activity);
        this.activity = activity;
        nameView = activity.findViewById(R.id.view_product_name);
        specView = activity.findViewById(R.id.view_product_spec);
        priceView = activity.findViewById(R.id.view_product_price);
        countView = activity.findViewById(R.id.view_product_count);
        // Caps the count input at 8 characters.
        countView.et_middle.setFilters(new InputFilter[]{new InputFilter.LengthFilter(8)});
        contractView = activity.findViewById(R.id.view_product_contract);
        phoneView = activity.findViewById(R.id.view_product_phone);
        districtView = activity.findViewById(R.id.view_product_district);
        // Read once here; when it is null the district field starts empty and setShow leaves the
        // object's region unset.
        userDetail = SPStorage.getUserDetail(activity);
        detailAddressView = activity.findViewById(R.id.view_product_detail_address);
        if (userDetail != null) {
            // Joined with two spaces, the same format onAddressSelected writes, so the field looks
            // alike before and after a popup choice.
            districtView.setText(userDetail.getProvince() + "  " + userDetail.getCity() + "  " + userDetail.getCounty
                    ());
        }
        // Not focusable, so tapping it never opens the keyboard and the region can only change
        // through the popup.
        districtView.et_middle.setFocusable(false);
        districtView.et_middle.setFocusableInTouchMode(false);
        commitButton = activity.findViewById(R.id.commit);
        hasCardCheck = activity.findViewById(R.id.check_has_card);
        hasNoCardCheck = activity.findViewById(R.id.check_has_no_card);
        remarkEdit = activity.findViewById(R.id.et_remark);
        hasCardLayout = activity.findViewById(R.id.layout_has_card);
        hasNoCardLayout = activity.findViewById(R.id.layout_has_no_card);
        redColor = ContextCompat.getColor(activity, R.color.red0_v2);
        blackColor = ContextCompat.getColor(activity, R.color.textblack_v2);

        hasCardCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checking one and clearing the other leaves exactly one checked after any click,
                // and updateCardChecks then repaints both.
                hasCardCheck.setChecked(true);
                hasNoCardCheck.setChecked(false);
                updateCardChecks();
            }
        });

        hasNoCardCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hasNoCardCheck.setChecked(true);
                hasCardCheck.setChecked(false);
                updateCardChecks();
            }
        });
    }


    /**
     * The checked option turns red and shows its own layout; the other turns black and its layout
     * is removed with GONE, so it takes no space.
     */
    private void updateCardChecks() {
        hasCardCheck.setTextColor(hasCardCheck.isChecked() ? redColor : blackColor);
        hasNoCardCheck.setTextColor(hasNoCardCheck.isChecked() ? redColor : blackColor);
        hasCardLayout.setVisibility(hasCardCheck.isChecked() ? View.VISIBLE : View.GONE);
        hasNoCardLayout.setVisibility(hasNoCardCheck.isChecked() ? View.VISIBLE : View.GONE);
    }

    public EvaluationPhotosAdapter initAdapter(Activity context) {
        // Builds the grid adapter over the inherited photosModelList, which getPhotoList later
        // reads at submit.
        return new CardPhotosAdapter(context, photosModelList);
    }

    public GridView initGridView(Activity activity) {
        return (GridView) activity.findViewById(R.id.gv_card_photos);
    }

    @Override
    public void setShow(Object obj) {
        // The cast throws if anything else is passed. The commit and district taps do nothing
        // until this method has run, because their listeners are only attached here.
        exposureVo = (ProductSupplyExposureVo) obj;
        if (userDetail != null) {
            // Seeds the region from the profile, so a submit without opening the popup still
            // carries the profile's province, city and county.
            exposureVo.province = userDetail.getProvince();
            exposureVo.city = userDetail.getCity();
            exposureVo.district = userDetail.getCounty();
        }
        districtView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAddressPopup(exposureVo);
            }
        });

        commitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                validateAndSubmit();
            }
        });
        // The inner edit text gets the same listener as its container, so a tap on either one
        // opens the popup.
        districtView.et_middle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAddressPopup(exposureVo);
            }
        });
    }

    /**
     * The first failing check shows its toast and stops. Name, spec and price are required. Price
     * is rejected only when it starts with "-": "-5" fails, while "abc" passes. The phone is
     * optional, but a non-empty value must match either the mobile or the landline pattern.
     */
    private void validateAndSubmit() {
        if (StringUtil.isEmpty(nameView.getText())) {
            ToastUtils.show(activity, "请填写产品名称");
        } else if (StringUtil.isEmpty(specView.getText())) {
            ToastUtils.show(activity, "请填写产品规格");
        } else if (StringUtil.isEmpty(priceView.getText())) {
            ToastUtils.show(activity, "请填写产品价格");
        } else if (priceView.getText().startsWith("-")) {
            ToastUtils.show(activity, "产品价格不能是负数");
        } else if ((!StringUtil.isEmpty(phoneView.getText())) && !ValidateUtils.isMobileNumber(phoneView.getText())
                && !ValidateUtils.isTelNumber(phoneView.getText())) {
            ToastUtils.show(activity, "请填写正确的供货商电话");
        } else {
            exposureVo.productName = nameView.getText();
            exposureVo.productSpec = specView.getText();
            exposureVo.productPrice = priceView.getText();
            // Any blank count is stored as an empty string.
            if (StringUtil.isEmpty(countView.getText())) {
                exposureVo.productCount = "";
            } else {
                exposureVo.productCount = countView.getText();
            }
            exposureVo.cardPhtos = super.getPhotoList();
            exposureVo.remark = remarkEdit.getText().toString();
            exposureVo.productContract = contractView.getText();
            exposureVo.productPhone = phoneView.getText();
            exposureVo.productDetailAddress = detailAddressView.getText();
            // By this point every form value, including the card photos and the remark, has been
            // written into exposureVo.
            activity.submitExposure();
        }
    }

    @Override
    public boolean isEditable() {
        return true;
    }

    public boolean hasCard() {
        // Lets the activity read which card option is chosen.
        return hasCardCheck.isChecked();
    }

    public void showAddressPopup(ProductSupplyExposureVo obj) {
        // Created once, with an empty province and city, and reused on later taps.
        if (addressPopup == null) {
            addressPopup = new PersonAddAndModifyAddressPopupWindow(activity, this, "", "");
        }
        if (addressPopup != null) {
            // When the object already has a province and city, setAddress rebuilds the popup at
            // the county step and requests that city's counties. Otherwise the popup reopens in
            // whatever state it was last left.
            if (!StringUtil.isEmpty(obj.province) && !StringUtil.isEmpty(obj.city)) {
                addressPopup.setAddress(obj.province, obj.city);
            }
            addressPopup.showAtLocation(districtView, Gravity.BOTTOM, 0, 0);
        }
    }

    @Override
    public void onAddressSelected(String province, String city, String district, CountyRegionVO countyRegion) {
        // The countyRegion argument is ignored; only the three names are stored.
        districtView.setText(province + "  " + city + "  " + district);
        exposureVo.district = district;
        exposureVo.province = province;
        exposureVo.city = city;
    }
}
