/*
 * Supplies the network callback for a county-with-streets query and turns its result into one
 * listener call. The callback reads the response's CountyRegionVO list and passes it on, mapping
 * an empty list to null so the listener has a single no-data case. Failures go to toastFailure
 * with the error state and the response.
 */
package com.ejiupi2.person.presenter;

import android.app.Activity;

import com.ejiupi2.common.callback.BaseModelCallback;
import com.ejiupi2.common.callback.ModelCallback;
import com.ejiupi2.common.rsbean.base.RSBase;
import com.ejiupi2.common.rsbean.base.RSBaseDataList;
import com.ejiupi2.commonbusiness.businessmodel.CountyRegionVO;

import java.util.List;

/**
 * 查询城市的区县（含街道）
 */
public class QueryStreetListPresenter {
    private final Activity activity;
    private final QueryStreetListener listener;

    public interface QueryStreetListener {
        /** 城市的全部区县；没有时为 null */
        void filterAllCounty(List<CountyRegionVO> counties);
    }

    public QueryStreetListPresenter(Activity activity, QueryStreetListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    public ModelCallback getCallbackCheckMobile() {
        return new BaseModelCallback<RSBaseDataList<CountyRegionVO>>() {
            @Override
            public void success(RSBase rs) {
                List<CountyRegionVO> counties = ((RSBaseDataList<CountyRegionVO>) rs).data;
                // Example: an empty list and null both reach filterAllCounty as null, while a
                // two-county list is passed through unchanged.
                listener.filterAllCounty(counties == null || counties.isEmpty() ? null : counties);
            }

            @Override
            public void failed(int errState, Exception e, RSBase rs) {
                toastFailure(activity, errState, rs);
            }
        };
    }
}
