/*
 * View helper for SwitchCityActivity. It finds the city list, side letter bar and overlay text in
 * the activity's content view, attaches a SortAdapter, and routes list taps. Logged-in taps go to
 * activity.onCitySelected. Tourist taps run switchCity here: the new city is saved to the server,
 * the returned tourist info is stored, app settings are reloaded, and the city name and id are
 * returned as the activity result. It also shows the user-class dialog and the jurisdiction popup
 * on request; the dialog calls activity.presenter.switchCity with activity.selectedCity.
 */
package com.mirito.shopmall.tools.citychange.view;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.ejiupi.router.EjiupiRouter;
import com.ejiupi2.RouterRules;
import com.ejiupi2.common.callback.BaseModelCallback;
import com.ejiupi2.common.rqbean.Jurisdiction;
import com.ejiupi2.common.rqbean.SwitchCity;
import com.ejiupi2.common.rqbean.base.RQBase;
import com.ejiupi2.common.rsbean.RSListUserPriceClass;
import com.ejiupi2.common.rsbean.UserClassType;
import com.ejiupi2.common.rsbean.base.RSBase;
import com.ejiupi2.common.rsbean.base.RSBaseData;
import com.ejiupi2.common.tools.ApiConstants;
import com.ejiupi2.common.tools.ApiUrls;
import com.ejiupi2.common.tools.ApiUtils;
import com.ejiupi2.common.tools.SPStorage;
import com.ejiupi2.commonbusiness.businessmodel.RequestTouristsInfo;
import com.ejiupi2.commonbusiness.businessmodel.TouristsInfo;
import com.ejiupi2.commonbusiness.businessmodel.base.RQData;
import com.ejiupi2.commonbusiness.common.bean.resp.BatchSettingVO;
import com.landingtech.tools.utils.ToastUtils;
import com.mirito.shopmall.tools.citychange.R;
import com.mirito.shopmall.tools.citychange.adapter.SortAdapter;
import com.mirito.shopmall.tools.citychange.location.citypicker.model.YJPCity;
import com.mirito.shopmall.tools.citychange.location.citypicker.view.SideLetterBar;
import com.mirito.shopmall.tools.citychange.presenter.AppSettingPresenter;
import com.mirito.shopmall.tools.citychange.ui.SwitchCityActivity;
import com.mirito.shopmall.tools.citychange.widget.SwitchCityPopupWindow;
import com.mirito.shopmall.tools.citychange.widget.UserClassTypeChooseDialog;

import java.util.List;

public class ActivitySwitchCity {
    /**
     * Public so the activity can fill it with setCities.
     */
    public SortAdapter adapter;
    private ListView cityListView;
    private SideLetterBar sideBar;
    private TextView dialogText;
    private SwitchCityPopupWindow popupWindow;
    private UserClassTypeChooseDialog classTypeDialog;

    private SwitchCityActivity activity;


    /**
     * Must run after the activity's setContentView, since initViews looks up views with
     * findViewById.
     */
    public ActivitySwitchCity(SwitchCityActivity activity) {
        this.activity = activity;
        initViews();
        bindListeners();
    }

    private void initViews() {
        cityListView = (ListView) activity.findViewById(R.id.country_lvcountry);
        sideBar = (SideLetterBar) activity.findViewById(R.id.sidrbar);
        dialogText = (TextView) activity.findViewById(R.id.dialog);
        sideBar.setOverlay(dialogText);

        adapter = new SortAdapter(activity);
        cityListView.setAdapter(adapter);
    }

    private void bindListeners() {
        sideBar.setOnLetterChangedListener(new SideLetterBar.OnLetterChangedListener() {

            @Override
            public void onLetterChanged(String s) {
                // 该字母首次出现的位置
                int position = adapter.getPositionForSection(s.charAt(0));
                if (position != -1) {
                    cityListView.setSelection(position);
                }

            }
        });

        cityListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The activity's tourist flag decides which flow a tap takes.
                if (activity.touristsSwitchCity) {
                    YJPCity cityInfo = (YJPCity) adapter.getItem(position);
                    switchCity(cityInfo.getCityName(), cityInfo.getCityId());
                } else {
                    activity.onCitySelected(view, (YJPCity) adapter.getItem(position));
                }
            }
        });
    }

    public void showUserClassChooser(RSListUserPriceClass userPriceClassesRs) {
        // The dialog is built once and reused; its confirm listener is replaced on every call.
        if (null == classTypeDialog) {
            classTypeDialog = new UserClassTypeChooseDialog(activity);
        }

        classTypeDialog.loadUserClassTypes(userPriceClassesRs);
        classTypeDialog.setOnComfirmListener(new UserClassTypeChooseDialog.OnComfirmListener() {
            @Override
            public void onConfirm(UserClassType displayUserClassType, UserClassType priceUserClassType) {
                // Uses the price class id and the display class id, plus the display class name,
                // with the city that onCitySelected stored.
                SwitchCity switchCity = new SwitchCity(activity.selectedCity.getCityId(), priceUserClassType.userClassId, displayUserClassType.userClassId);
                activity.presenter.switchCity(activity.selectedCity, switchCity, displayUserClassType.userClassName);
            }
        });
        classTypeDialog.show();
    }

    public void showSwitchPopup(View anchor, String cityName, List<Jurisdiction> jurisdictions, SwitchCityPopupWindow.OnSwitchJurisdictionClickListener listener) {

        // A new popup is built on every call, replacing the previous reference.
        popupWindow = new SwitchCityPopupWindow(activity, cityName, jurisdictions, listener);
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(true);
        // A PopupWindow with no background does not dismiss on outside touches on older Android
        // versions, so an empty BitmapDrawable is set.
        popupWindow.setBackgroundDrawable(new BitmapDrawable(activity.getResources(), (Bitmap) null));

        // Nothing is shown while the activity is finishing, since its window may no longer accept
        // a popup.
        if (activity != null && !activity.isFinishing()) {
            popupWindow.showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
        }
    }

    /**
     * Extra keys under which returnCityResult hands the chosen city back to the caller.
     */
    public static final String PARAM_CITY_NAME = "params_tourists_switch_city_name";
    public static final String PARAM_CITY_ID = "params_tourists_switch_city_id";

    /**
     * 游客切换城市
     */
    private void switchCity(final String cityName, final String cityId) {
        final TouristsInfo touristsInfo = SPStorage.getTouristsInfo(activity);
        // Both the stored name and id must match for the city to count as unchanged; then the
        // screen closes without setting a result.
        if (touristsInfo.city.equals(cityName) && touristsInfo.cityId.equals(cityId)) {
            // 如果当前城市未变化，直接返回。
            activity.finish();
        } else {
            // Building the request also saves the updated request info locally before the network
            // call.
            RQData<RequestTouristsInfo> rq = buildTouristsRequest(cityName);
            String url = ApiUrls.保存访客信息.getUrl(activity);
            // Every failure branch hides this progress dialog; on success loadAppSettingThenFinish
            // hides it.
            activity.setProgersssDialogVisible(true);
            ApiUtils.postNoToken(activity, url, rq, new BaseModelCallback<RSBaseData<TouristsInfo>>() {

                @Override
                public void success(RSBase response) {
                    handleSaveResult((RSBaseData<TouristsInfo>) response);
                }

                public void handleSaveResult(RSBaseData<TouristsInfo> response) {
                    if (response.data != null) {
                        // The stored info takes the chosen city name, whatever city name the
                        // server returned.
                        response.data.city = cityName;
                        SPStorage.setTouristsInfo(activity, response.data);
                        // The info read before the request is passed along so it can be restored
                        // if the settings load fails.
                        loadAppSettingThenFinish(touristsInfo, cityName, cityId);
                    } else {
                        activity.setProgersssDialogVisible(false);
                        ToastUtils.show(activity, "保存访客信息失败");
                    }
                }

                @Override
                public void failed(int statusCode, Exception error, RSBase errorResponse) {
                    activity.setProgersssDialogVisible(false);
                    ToastUtils.show(activity, "保存访客信息失败");
                }
            });
        }
    }

    private void loadAppSettingThenFinish(final TouristsInfo touristsInfo, final String cityName, final String cityId) {
        SPStorage.getAppSetting(activity);
        new AppSettingPresenter(activity).requestAppSetting(new RQBase(activity), new AppSettingPresenter.OnEndListener() {
            @Override
            public void onEnd(boolean loadSuccess, BatchSettingVO data) {
                activity.setProgersssDialogVisible(false);
                // Only a null settings object counts as failure; the stored tourist info is rolled
                // back to the earlier city and the screen stays open.
                if (null == data) {
                    SPStorage.setTouristsInfo(activity, touristsInfo);
                    ToastUtils.show(activity, "app配置信息获取失败");
                } else {
                    returnCityResult(cityName, cityId);
                }
            }
        });
    }


    /**
     * Resets the cached stock list and the stored area data, then routes to the main screen with
     * FLAG_ACTIVITY_NEW_TASK and the refresh flag set to true.
     */
    private void restartMainActivity() {
        ApiConstants.stockDataList = null;
        SPStorage.setAreaDatas(activity, null);
        EjiupiRouter.getClient(activity).build(String.format(RouterRules.CI_MAIN_START_MAIN_ACTIVITY_WITH_FLAG_AND_REFRESH_PAGE, "flags", Intent.FLAG_ACTIVITY_NEW_TASK, true)).navigate();

    }

    private void returnCityResult(String cityName, String cityId) {
        // The cached stock list and stored area data are set to null as the city changes.
        ApiConstants.stockDataList = null;
        SPStorage.setAreaDatas(activity, null);
        Intent intent = new Intent();
        intent.putExtra(PARAM_CITY_NAME, cityName);
        intent.putExtra(PARAM_CITY_ID, cityId);
        activity.setResult(Activity.RESULT_OK, intent);
        activity.finish();
    }

    /**
     * Reads the stored request info, sets the new city and zero coordinates, saves it back, and
     * wraps it for posting.
     */
    private RQData<RequestTouristsInfo> buildTouristsRequest(String cityName) {
        RequestTouristsInfo rq = SPStorage.getRequestTouristsInfo(activity);
        rq.city = cityName;
        rq.latitude = 0.0;
        rq.longitude = 0.0;
        SPStorage.setRequestTouristsInfo(activity, rq);
        return new RQData<>(activity, rq);
    }


}
