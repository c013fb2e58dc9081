/*
 * Form screen for submitting a product supply tip. onSubCreate creates an empty
 * ProductSupplyExposureVo and hands that same instance to the layout view through setShow.
 * submitExposure later reads that instance, builds an RQProductSupplyExposureAdd, and posts it as
 * a file upload with up to two business-card photos. On success it shows a toast, sets RESULT_OK
 * and finishes.
 */
package com.mirito.shopmall.tools.citychange.ui;

import android.os.Bundle;
import android.widget.Toast;

import com.ejiupi2.common.base.BasePhotoChooseActivity;
import com.ejiupi2.common.callback.ModelCallBackTest;
import com.ejiupi2.common.rsbean.base.RSBase;
import com.ejiupi2.common.tools.ApiUrls;
import com.ejiupi2.common.tools.ApiUtils;
import com.ejiupi2.common.widgets.toast.ToastView;
import com.mirito.shopmall.tools.citychange.R;
import com.mirito.shopmall.tools.citychange.datamodel.ProductSupplyExposureVo;
import com.mirito.shopmall.tools.citychange.request.RQProductSupplyExposureAdd;
import com.mirito.shopmall.tools.citychange.view.ProductSupplyExposureAddActivityView;

import java.util.ArrayList;
import java.util.List;

public class ProductSupplyExposureAddActivity extends BasePhotoChooseActivity {
    public ProductSupplyExposureVo exposureVo;

    @Override
    protected void onSubCreate(Bundle savedInstanceState) {
        super.onSubCreate(savedInstanceState);
        setContentView(R.layout.citychange_activity_supply_exposure_add);
        // The view is created only when the base class has not already provided a layout.
        if (layout == null) {
            layout = new ProductSupplyExposureAddActivityView(this);
        }
        exposureVo = new ProductSupplyExposureVo();
        layout.setShow(exposureVo);
        // Caps the photo picker at two images, matching the front and back codes assigned in
        // submitExposure.
        maxPhotoCount = 2;
        init("新增爆料");
    }

    @Override
    public void reload() {

    }

    public void submitExposure() {
        List<String> photoCodeList = new ArrayList<>();
        // A form with no chosen photos may leave this list null; an empty list lets the size
        // checks, clear and postFile below work unchanged.
        if (exposureVo.cardPhtos == null) {
            exposureVo.cardPhtos = new ArrayList<>();
        }
        // Codes line up with cardPhtos by position: one photo gives ["businessCardFront"], two
        // give front then back, and any other count (0 or more than 2) leaves the code list empty.
        if (exposureVo.cardPhtos.size() == 1) {
            photoCodeList.add("businessCardFront");
        } else if (exposureVo.cardPhtos.size() == 2) {
            photoCodeList.add("businessCardFront");
            photoCodeList.add("businessCardBack");
        }

        RQProductSupplyExposureAdd rq = new RQProductSupplyExposureAdd(mContext);
        rq.productName = exposureVo.productName;
        rq.productSpecName = exposureVo.productSpec;
        rq.count = exposureVo.productCount;
        rq.price = exposureVo.productPrice;
        // The cast holds when onSubCreate created the layout as a
        // ProductSupplyExposureAddActivityView.
        rq.hasBusinessCard = ((ProductSupplyExposureAddActivityView) layout).hasCard();
        // Without a card, both the photo list and its codes are emptied so no files go up, and the
        // typed contact and address are sent instead; with a card these fields stay null.
        if (!rq.hasBusinessCard) {
            photoCodeList.clear();
            exposureVo.cardPhtos.clear();
            rq.supplierContacts = exposureVo.productContract;
            rq.supplierMobileNo = exposureVo.productPhone;
            rq.province = exposureVo.province;
            rq.city = exposureVo.city;
            rq.county = exposureVo.district;
            rq.detailAddress = exposureVo.productDetailAddress;
        }
        rq.remark = exposureVo.remark;

        ApiUtils.postFile(this, ApiUrls.新增货源爆料信息.getUrl(this), rq, exposureVo.cardPhtos, photoCodeList, new ModelCallBackTest(this, false) {
            @Override
            protected Class<?> getModleClass() {
                return RSBase.class;
            }

            @Override
            public void onSuccess(RSBase rsBase) {
                // getDimension returns pixels as a float; the int cast truncates it.
                int bgsize = (int) getResources().getDimension(R.dimen.bg_toast_width);
                ToastView.makeText(ProductSupplyExposureAddActivity.this.mContext, "您的爆料已提交成功\n我们会尽快联系您", Toast.LENGTH_SHORT).setBgWidth(bgsize).show();
                // RESULT_OK lets the calling screen know a tip was added.
                setResult(RESULT_OK);
                finish();
            }
        });
    }

}
