/*
 * Drives the city-switch flow against the server. It loads the city list through CityPresenter and
 * narrows it by ID, fetches a city's member class types and its jurisdictions, posts the switch
 * request, and loads purchase columns. Each loader posts one request through ApiUtils.post with
 * its own anonymous YJPModelCallback and reports usable results to the single SwitchCityListener
 * given to the constructor. For class types and jurisdictions, an empty or incomplete reply is
 * passed to ToastUtils.a instead and the listener is not called. A successful switch rewrites the
 * stored user detail and setting records before the listener hears of it.
 */
package com.mirito.shopmall.tools.citychange.presenter;

import android.content.Context;
import android.view.View;

import com.ejiupi.router.EjiupiRouter;
import com.ejiupi2.RouterRules;
import com.ejiupi2.common.callback.YJPModelCallback;
import com.ejiupi2.common.rqbean.Jurisdiction;
import com.ejiupi2.common.rqbean.SwitchCity;
import com.ejiupi2.common.rqbean.base.RQBase;
import com.ejiupi2.common.rqbean.base.RequestParams;
import com.ejiupi2.common.rsbean.PurchaseColumnListVO;
import com.ejiupi2.common.rsbean.RSListCityJurisdiction;
import com.ejiupi2.common.rsbean.RSListUserPriceClass;
import com.ejiupi2.common.rsbean.UserClassType;
import com.ejiupi2.common.rsbean.UserDetailVO;
import com.ejiupi2.common.rsbean.base.RSBase;
import com.ejiupi2.common.rsbean.base.RSBaseDataList;
import com.ejiupi2.common.tools.ApiConstants;
import com.ejiupi2.common.tools.ApiUrls;
import com.ejiupi2.common.tools.ApiUtils;
import com.ejiupi2.common.tools.SPStorage;
import com.ejiupi2.commonbusiness.common.bean.resp.UserSettingVO;
import com.ejiupi2.commonbusiness.common.tools.Util_V1_V2;
import com.ejiupi2.commonbusiness.tools.CitySettingPresenter;
import com.landingtech.ejiupi2.R;
import com.landingtech.tools.utils.StringUtil;
import com.landingtech.tools.utils.ToastUtils;
import com.mirito.shopmall.tools.citychange.location.citypicker.model.YJPCity;
import com.mirito.shopmall.tools.citychange.location.citypicker.presenter.CityPresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * 城市切换
 * 
 */
public class SwitchCityPresenter {

    private Context context;
    /**
     * Single receiver for all four results; the loaders call it without a null check, while
     * switchCity checks it first.
     */
    private SwitchCityListener listener;

    public interface SwitchCityListener {

        /**
         * Called only after both the switch and the follow-up city setting update have succeeded.
         */
        void onCitySwitched();

        /**
         * Receives the same view that was passed to loadJurisdictions, together with a non-empty
         * list.
         */
        void onJurisdictionsLoaded(View view, List<Jurisdiction> jurisdictions);

        /**
         * Receives the whole response, and only after it holds both a display class and a price
         * class.
         */
        void onUserPriceClassesLoaded(RSListUserPriceClass userPriceClassesRs);

        /**
         * Called after the purchase columns have been stored in ApiConstants and SPStorage.
         */
        void onPurchaseColumnsLoaded();
    }

    public SwitchCityPresenter(Context context, SwitchCityListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * Builds a new CityPresenter on each call and leaves both the loading and the reply to it.
     */
    public void loadAllYJPCities(CityPresenter.OnLoadYJPCityEndListener listener) {
        CityPresenter cityPresenter = new CityPresenter(context);
        cityPresenter.loadAllYJPCities(listener);
    }

    /**
     * Keeps cities whose numeric ID is at most 890, in input order: "890" stays and "891" is
     * dropped. An ID that does not parse, such as "abc" or null, throws NumberFormatException,
     * which is printed, and that city is skipped. A null list throws NullPointerException.
     */
    public ArrayList<YJPCity> filterServiceCities(ArrayList<YJPCity> allYJPCities) {
        ArrayList<YJPCity> serviceCities = new ArrayList<>();
        for (YJPCity city : allYJPCities) {
            try {
                if (Integer.parseInt(city.getCityId()) <= 890) {// 只保留ID不大于890的城市
                    serviceCities.add(city);
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        return serviceCities;
    }

    /**
     * 加载城市的会员类别列表
     * 
     */
    public void loadUserPriceClasses(String cityId) {
        // The city ID is sent as the request's data.
        RequestParams params = new RequestParams(context);
        params.data = cityId;
        ApiUtils.post(context, ApiUrls.获取城市会员类别列表.getUrl(context), params,
                new YJPModelCallback<RSListUserPriceClass>() {

                    @Override
                    public void success(RSBase bean) {
                        handleUserPriceClasses((RSListUserPriceClass) bean);
                    }

                    private void handleUserPriceClasses(RSListUserPriceClass result) {
                        // A missing or empty list stops here with a message, and the listener is
                        // never called.
                        if (result.data == null || result.data.size() == 0) {
                            ToastUtils.a(context, "该城市未设置会员展示类别和价格类别，请点击重试");
                            return;
                        } else {
                            // checkUserClassTypes returns null only when both a display class and
                            // a price class are present; otherwise the message names the missing
                            // type.
                            String errorString = checkUserClassTypes(result.data);
                            if (!StringUtil.b(errorString)) {
                                ToastUtils.a(context, errorString);
                                return;
                            }
                            listener.onUserPriceClassesLoaded(result);
                        }
                    }

                    @Override
                    public void failed(int errorType, Exception e, RSBase bean) {
                        ToastUtils.a(context, "会员展示类别和价格类别获取失败，请点击重试");
                    }
                });
    }


    /**
     * 加载酒批城市辖区列表
     * 
     */
    public void loadJurisdictions(final View view, String cityId) {
        // The view is carried through the asynchronous call unchanged, so the listener can tell
        // which view made the request.
        RequestParams params = new RequestParams(context);
        params.data = cityId;
        ApiUtils.post(context, ApiUrls.获取酒批城市辖区列表.getUrl(context), params,
                new YJPModelCallback<RSListCityJurisdiction>() {

                    @Override
                    public void success(RSBase bean) {
                        handleJurisdictions((RSListCityJurisdiction) bean);
                    }

                    private void handleJurisdictions(RSListCityJurisdiction result) {
                        // A missing or empty list ends with a message and no listener call.
                        if (result.data == null || result.data.size() == 0) {
                            ToastUtils.a(context, "该城市无辖区，请点击重试");
                        } else {
                            listener.onJurisdictionsLoaded(view, result.data);
                        }
                    }

                    @Override
                    public void failed(int errorType, Exception e, RSBase bean) {
                        ToastUtils.a(context, "会员展示类别和价格类别获取失败，请点击重试");
                    }
                });
    }

    /**
     * 访问切换城市的接口
     *
     * @param yjpCity 选中的城市
     * @param switchCity 切换城市实体
     * @param jurisdictionName 选中的辖区名（可能为空）
     */
    public void switchCity(final YJPCity yjpCity, final SwitchCity switchCity, final String jurisdictionName) {
        // On success the steps run in this order: mark the city as changed, rename the city in the
        // stored user detail, copy the chosen class ID into the stored settings, save both
        // records, clear the main activities through the router, then refresh the city setting,
        // and only after that report onCitySwitched.
        RequestParams params = new RequestParams(context, switchCity);
        ApiUtils.post(context, ApiUrls.测试账号切换城市.getUrl(context), params, new YJPModelCallback<RSBase>() {

            @Override
            public void success(RSBase bean) {
                Util_V1_V2.setChangeCity(context, true);
                // 更新Sp中用户信息
                UserDetailVO userDetailVO = SPStorage.getUserDetail(context);
                if (userDetailVO != null) {
                    // Changes only the in-memory copy; SPStorage.setUserDetail below saves it.
                    userDetailVO.setJiupiCity(yjpCity.getCityName()); // 修改城市只需要修改城市名
                }
                UserSettingVO userSettingVO = SPStorage.getUserSettingVo(context);
                if (userSettingVO != null) {
                    // The single userClassId is parsed into both the price class and the display
                    // class; a non-numeric ID throws NumberFormatException inside this callback.
                    if (!StringUtil.b(switchCity.userClassId)) {
                        userSettingVO.categoryClass = Integer.parseInt(switchCity.userClassId);
                        userSettingVO.displayClass = Integer.parseInt(switchCity.userClassId);
                    }
                    // The jurisdiction suffix is applied only inside the settings branch: with
                    // city "X" and jurisdiction "Y" the name becomes "XY", but if no settings are
                    // stored it stays "X".
                    if (userDetailVO != null && !StringUtil.b(jurisdictionName))
                        userDetailVO.setJiupiCity(yjpCity.getCityName() + jurisdictionName);
                    SPStorage.setUserSetting(context, userSettingVO);
                }
                // Called even when userDetailVO is null.
                SPStorage.setUserDetail(context, userDetailVO);
                // 切换城市需要销毁主页所有Activity
                EjiupiRouter.getClient().build(RouterRules.CI_CLEAR_MAIN_FROM_ACTIVITY_LIST).navigate();
                CitySettingPresenter citySettingP = new CitySettingPresenter(context);
                // The listener hears of the switch only after the city setting update reports
                // success.
                citySettingP.getCitySetting(new CitySettingPresenter.UpdateSuccessCityListener() {
                    @Override
                    public void updateSuccessCitySetting() {
                        if (listener != null) listener.onCitySwitched();
                    }
                });
            }

            @Override
            public void failed(int errorType, Exception e, RSBase bean) {
                // errorType 1 picks the no-network string; otherwise the server's desc is used
                // unless bean is null or StringUtil.b holds for it, and then a generic service
                // error string.
                if (errorType == 1)
                    ToastUtils.a(context, R.string.nonetwork_v2);
                else if (bean != null && !StringUtil.b(bean.desc))
                    ToastUtils.a(context, bean.desc);
                else
                    ToastUtils.a(context, R.string.serviceexp_v2);
            }
        });
    }

    // 请求用户的展示类型和价格类型是否都有。
    private String checkUserClassTypes(List<UserClassType> classTypes) {
        // The loop stops as soon as both a price type and a display type have been seen. If both
        // are missing, the display message wins because it is checked first, and a list with both
        // types returns null.
        String errorMessage = null;
        boolean hasDisplay = false;
        boolean hasPrice = false;
        for (UserClassType type : classTypes) {
            if (type.userClassType == ApiConstants.UserClassTypeEm.价格类别.type) hasPrice = true;
            if (type.userClassType == ApiConstants.UserClassTypeEm.展示类别.type) hasDisplay = true;
            if (hasDisplay && hasPrice) {
                break;
            }
        }
        if (!hasDisplay) {
            errorMessage = "该城市未设置会员展示类别";
        } else if (!hasPrice) {
            errorMessage = "该城市未设置会员价格类别";
        }
        return errorMessage;
    }

    /**
     * 获取进货栏目列表
     */
    public void loadPurchaseColumns(final Context context) {
       // The context parameter shadows the field, so the request and the stored data both use the
       // caller's context.
       ApiUtils.post(context, ApiUrls.获取进货栏目列表.getUrl(context), new RQBase(context),
                new YJPModelCallback<RSBaseDataList<PurchaseColumnListVO>>() {

                    @Override
                    public void success(RSBase bean) {
                        handlePurchaseColumns((RSBaseDataList<PurchaseColumnListVO>) bean);
                    }

                    private void handlePurchaseColumns(RSBaseDataList<PurchaseColumnListVO> rs) {
                        // Only a reply with success set updates ApiConstants.stockDataList and the
                        // stored copy and calls the listener; any other reply changes nothing.
                        if (rs.success) {
                            ApiConstants.stockDataList = rs.data;
                            SPStorage.setAreaDatas(context, rs.data);
                            listener.onPurchaseColumnsLoaded();
                        }
                    }
                });
    }
}
