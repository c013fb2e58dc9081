/*
 * Turns a server city list into the names of the cities in one province. It sends no request
 * itself; getCallback hands out a callback that shows a progress dialog before the request and
 * hides it afterwards. The callback then filters the returned City entries by the province given
 * to the constructor and passes the names to QueryCityListListener. Every failure path passes null
 * to the listener instead.
 */
package com.mirito.shopmall.tools.citychange.presenter;

import android.app.Activity;

import com.ejiupi2.common.callback.ModelCallback;
import com.ejiupi2.common.callback.YJPModelCallback;
import com.ejiupi2.common.rsbean.base.RSBase;
import com.landingtech.ejiupi2.R;
import com.landingtech.tools.controls.MyProgersssDialog_car;
import com.landingtech.tools.utils.ToastUtils;
import com.mirito.shopmall.tools.citychange.location.citypicker.model.City;
import com.mirito.shopmall.tools.citychange.location.citypicker.rs.RSListCityVo;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;

/**
 * 根据省份获取城市列表
 */
public class CityByProvinceListPresenter {

    private Activity activity;
    /**
     * Created in the constructor from the activity, so the dialog is tied to that activity.
     */
    public MyProgersssDialog_car progressDialog;
    private String province;
    private QueryCityListListener queryListener;

    public CityByProvinceListPresenter(Activity activity, String province, QueryCityListListener queryListener) {
        this.activity = activity;
        this.province = province;
        this.queryListener = queryListener;
        progressDialog = new MyProgersssDialog_car(activity);
    }

    public interface QueryCityListListener {
        /**
         * Receives null on any failure or empty reply, and a possibly empty list when the reply
         * has cities but none of them are in the province.
         */
        void onCitiesLoaded(List<String> stringList);
    }

    /**
     * Holds no request of its own; whoever sends the request passes this callback, which it gets
     * through getCallback.
     */
    private YJPModelCallback<RSListCityVo> callback = new YJPModelCallback<RSListCityVo>() {

        @Override
        public void success(RSBase bean) {
            handleResponse((RSListCityVo) bean);
        }

        @Override
        public void before(Request request) {
            showProgress();
        }

        @Override
        public void after() {
            hideProgress();
        }

        // The listener still gets null here, so the caller stops waiting even when there is no
        // network.
        @Override
        public void onNetworknotvalide() {
            ToastUtils.a(activity, R.string.nonetwork_v2);
            queryListener.onCitiesLoaded(null);
        }

        private void handleResponse(RSListCityVo bean) {
            if (bean != null && bean.data != null) {
                queryListener.onCitiesLoaded(filterByProvince(bean.data));
            } else {
                queryListener.onCitiesLoaded(null);
            }
        }

        @Override
        public void failed(int errorType, Exception e, RSBase bean) {
            // Only errorType 1 leads to a message, but every failure still reports null.
            if (errorType == 1)
                ToastUtils.a(activity, R.string.nonetwork_v2);
            queryListener.onCitiesLoaded(null);
        }
    };

    public ModelCallback getCallback() {
        return callback;
    }


    /**
     * 根据省份过滤城市
     * 
     */
    private List<String> filterByProvince(List<City> result) {
        // Exact string match against the stored province, keeping reply order and any duplicates;
        // "四川" and "四川省" would not match. A null province throws NullPointerException on the first
        // city.
        List<String> cities = new ArrayList<>();
        for (City city : result) {
            if (province.equals(city.getProvince()))
                cities.add(city.getName());
        }
        return cities;
    }

    /**
     * 显示进度条
     * 
     */
    public void showProgress() {
        // Skipping show() on a finishing activity avoids opening a window on an activity that is
        // closing; the isShowing check prevents a second show.
        if (!activity.isFinishing() && progressDialog != null && !progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    /**
     * 关闭进度条
     * 
     */
    public void hideProgress() {
        // Mirrors showProgress, dismissing only a visible dialog and only while the activity is
        // not finishing.
        if (!activity.isFinishing() && progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }
}
