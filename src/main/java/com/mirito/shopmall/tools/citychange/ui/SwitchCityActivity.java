/*
 * City-switch screen. onSubCreate reads the tourist flag, creates the presenter and view, then
 * reload asks the presenter for all cities. onCitiesLoaded sorts them by first initial and fills
 * the adapter, keeping only service cities for tourists. For logged-in users a tapped city becomes
 * selectedCity and its jurisdictions load into a popup; the chosen jurisdiction goes to
 * presenter.switchCity, and onCitySwitched refreshes app settings, then purchase columns, before
 * routing to the main screen and finishing. selectedCity is the state shared by these callbacks
 * and the view's user-class dialog.
 */
package com.mirito.shopmall.tools.citychange.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.ejiupi.router.EjiupiRouter;
import com.ejiupi2.RouterRules;
import com.ejiupi2.common.base.BaseActivity;
import com.ejiupi2.common.rqbean.Jurisdiction;
import com.ejiupi2.common.rqbean.SwitchCity;
import com.ejiupi2.common.rqbean.base.RQBase;
import com.ejiupi2.common.rsbean.RSListUserPriceClass;
import com.ejiupi2.common.tools.SPStorage;
import com.ejiupi2.commonbusiness.common.bean.resp.BatchSettingVO;
import com.landingtech.tools.utils.StringUtil;
import com.landingtech.tools.utils.ToastUtils;
import com.mirito.shopmall.tools.citychange.R;
import com.mirito.shopmall.tools.citychange.location.citypicker.model.YJPCity;
import com.mirito.shopmall.tools.citychange.location.citypicker.presenter.CityPresenter;
import com.mirito.shopmall.tools.citychange.presenter.AppSettingPresenter;
import com.mirito.shopmall.tools.citychange.presenter.SwitchCityPresenter;
import com.mirito.shopmall.tools.citychange.view.ActivitySwitchCity;
import com.mirito.shopmall.tools.citychange.widget.SwitchCityPopupWindow;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class SwitchCityActivity extends BaseActivity implements CityPresenter.OnLoadYJPCityEndListener, SwitchCityPresenter.SwitchCityListener, SwitchCityPopupWindow.OnSwitchJurisdictionClickListener {
    private ActivitySwitchCity switchCityView;
    public SwitchCityPresenter presenter;
    public YJPCity selectedCity;
    private AppSettingPresenter appSettingPresenter;
    /**
     * When true, list taps take the tourist flow inside ActivitySwitchCity, and only service
     * cities are listed.
     */
    public boolean touristsSwitchCity;
    public final static String PARAM_TOURISTS_SWITCH_CITY = "params_tourists_switch_city";

    @Override
    protected String setPageName() {
        return "切换城市";
    }

    @Override
    protected void onSubCreate(Bundle savedInstanceState) {
        setContentView(R.layout.citychange_activity_citychange);
        Intent intent = getIntent();
        if (null != intent) {
            // Defaults to false when the extra is absent.
            touristsSwitchCity = intent.getBooleanExtra(PARAM_TOURISTS_SWITCH_CITY, false);
        }
        presenter = new SwitchCityPresenter(this, this);
        switchCityView = new ActivitySwitchCity(this);

        // Runs after the view exists, because onCitiesLoaded writes into switchCityView.adapter.
        reload();
    }

    @Override
    public void reload() {
        presenter.loadAllYJPCities(this);
    }

    @Override
    public void onCitiesLoaded(boolean isSuccess, ArrayList<YJPCity> cityList) {
        // A failed load closes the screen without a message from this method.
        if (!isSuccess) {
            finish();
            return;
        }

        if (null == cityList || cityList.isEmpty()) {
            ToastUtils.show(mContext, "暂无可切换城市");
            finish();
            return;
        }

        // Sorting is needed only when there are at least two cities.
        if (cityList.size() > 1) {
            // Collections.sort is stable, so cities sharing a first initial keep their loaded
            // order.
            Collections.sort(cityList, new CityComparator());
        }

        if (touristsSwitchCity) {
            switchCityView.adapter.setCities(presenter.filterServiceCities(cityList));
        } else {
            switchCityView.adapter.setCities(cityList);
        }
    }

    /**
     * Called by the view for non-tourist taps; selectedCity is stored before the request so the
     * later popup and switch callbacks can read it.
     */
    public void onCitySelected(View anchor, YJPCity city) {
        selectedCity = city;
        presenter.loadJurisdictions(anchor, selectedCity.getCityId());
    }

    @Override
    public void onUserPriceClassesLoaded(RSListUserPriceClass userPriceClassesRs) {
        // The dialog's confirm handler builds the switch request from selectedCity.
        switchCityView.showUserClassChooser(userPriceClassesRs);
    }

    @Override
    public void onJurisdictionsLoaded(View anchor, List<Jurisdiction> jurisdictions) {
        // The popup appears only once a city has been picked.
        if (null != selectedCity) {
            switchCityView.showSwitchPopup(anchor, selectedCity.getCityName(), jurisdictions, this);
        }
    }

    @Override
    public void onCitySwitched() {
        // The settings presenter is created on first use and reused afterwards.
        if (appSettingPresenter == null) {
            appSettingPresenter = new AppSettingPresenter(this);
        }
        RQBase rq = new RQBase(mContext, SPStorage.getLoginType(this), SPStorage.getUserDetail(this), true);
        appSettingPresenter.requestAppSetting(rq, new AppSettingPresenter.OnEndListener() {
            @Override
            public void onEnd(boolean success, BatchSettingVO batch) {
                // Purchase columns load whether or not the settings request succeeded, since onEnd
                // ignores its flag.
                SwitchCityActivity.this.presenter.loadPurchaseColumns(SwitchCityActivity.this);
            }
        });
    }

    @Override
    public void onPurchaseColumnsLoaded() {
        // Opens the main screen, then closes this one.
        EjiupiRouter.getClient(this).build(RouterRules.CI_MAIN_START_MAIN_ACTIVITY).navigate();
        finish();
    }

    /**
     * Orders cities by the first character of their initials only. For example "BJ" against "SH"
     * compares "B" with "S", so BJ comes first; "BJ" and "BD" compare equal.
     */
    public class CityComparator implements Comparator<YJPCity> {

        @Override
        public int compare(YJPCity lhs, YJPCity rhs) {
            return compareInitials(lhs, rhs);
        }

        public int compareInitials(YJPCity lhs, YJPCity rhs) {
            return firstInitial(lhs.getInitials()).compareTo(firstInitial(rhs.getInitials()));
        }
    }

    private String firstInitial(String str) {
        // Empty initials map to "", which compareTo places before any non-empty initial.
        return StringUtil.isEmpty(str) ? "" : str.substring(0, 1);
    }

    @Override
    public void onJurisdictionSelected(Jurisdiction jurisdiction, Jurisdiction subJurisdiction) {
        if (null == selectedCity) {
            ToastUtils.show(this, "选择城市为空");
            return;
        }
        // Only the top-level jurisdiction id goes into the request; an empty string takes the
        // place of the display class name that the user-class dialog passes.
        SwitchCity switchCity = new SwitchCity(selectedCity.getCityId(), jurisdiction.jurisdictionId);
        presenter.switchCity(selectedCity, switchCity, "");
    }
}
