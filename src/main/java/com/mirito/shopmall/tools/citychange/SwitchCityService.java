/*
 * Declares the routes through which other components reach city switching, address picking, the
 * map screen, product supply exposure and the app settings request. Each method is one rule:
 * RouterType says whether the target is an activity or a method, and RouterImp names the class
 * that serves it. Every method takes a RouterCallback first, and each later argument is passed
 * under the key given in its RouterParam. The context argument is a Fragment, Context or Activity
 * depending on the method. This interface is the type of the service stub that Initializer
 * registers.
 */
package com.mirito.shopmall.tools.citychange;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;

import com.ejiupi.router.RouterCallback;
import com.ejiupi.router.RouterService;
import com.ejiupi.router.annotations.RouterImp;
import com.ejiupi.router.annotations.RouterParam;
import com.ejiupi.router.annotations.RouterType;
import com.ejiupi.router.rule.RuleType;
import com.ejiupi2.common.rsbean.UserDetailVO;
import com.ejiupi2.commonbusiness.common.bean.resp.BatchSettingVO;
import com.mirito.shopmall.tools.citychange.location.SwitchAddressActivity;
import com.mirito.shopmall.tools.citychange.location.YJPMapActivity;
import com.mirito.shopmall.tools.citychange.ui.ProductSupplyExposureAddActivity;
import com.mirito.shopmall.tools.citychange.ui.SwitchCityActivity;
import com.yijiupilib.location.vo.LocationResultVo;

/**
 * 为外部提供业务cmpt的service 在接口方法上定义路由规则
 *
 */
public interface SwitchCityService extends RouterService {
    /**
     * Opens SwitchCityActivity from a Fragment with a request code; the boolean travels under the
     * key params_tourists_switch_city even though the parameter is named isCardActivity.
     */
    @RouterType(RuleType.ACTIVITY)
    @RouterImp(impClass = SwitchCityActivity.class)
    void startCityChangeActivityForResult(RouterCallback<BatchSettingVO> callback,
                                          @RouterParam("context") Fragment context,
                                          @RouterParam("params_tourists_switch_city") boolean isCardActivity,
                                          @RouterParam(type = int.class, value = "requestCode") int requestCode);

    /**
     * Opens SwitchCityActivity from any Context, with no flag and no request code.
     */
    @RouterType(RuleType.ACTIVITY)
    @RouterImp(impClass = SwitchCityActivity.class)
    void startCityChangeActivity(RouterCallback<BatchSettingVO> callback,
                                 @RouterParam("context") Context context);

    /**
     * A METHOD rule served by SwitchCityServiceImpl.getAppSetting, which takes the same arguments
     * in the same order; that method casts the context to Activity, so callers must pass an
     * Activity here.
     */
    @RouterType(RuleType.METHOD)
    @RouterImp(impClass = SwitchCityServiceImpl.class)
    void getAppSetting(RouterCallback<BatchSettingVO> callback,
                       @RouterParam("context") Context context,
                       @RouterParam("loginType") int loginType,
                       @RouterParam("switchCity") boolean switchCity,
                       @RouterParam("userDetail") UserDetailVO userDetail);

    /**
     * Opens SwitchAddressActivity from an Activity with a request code; isOnlineShop travels under
     * the key params_enable_btn, the same key the other two SwitchAddressActivity routes use.
     */
    @RouterType(RuleType.ACTIVITY)
    @RouterImp(impClass = SwitchAddressActivity.class)
    void startNewSwitchAddressActivityForResult(RouterCallback callback,
                                                @RouterParam("context") Activity context,
                                                @RouterParam("params_enable_btn") boolean isOnlineShop,
                                                @RouterParam(type = int.class, value = "requestCode") int requestCode);

    /**
     * Same target and keys as the Activity variant above, but starts from a Fragment.
     */
    @RouterType(RuleType.ACTIVITY)
    @RouterImp(impClass = SwitchAddressActivity.class)
    void startNewSwitchAddressActivityByFragmentForResult(RouterCallback callback,
                                                          @RouterParam("context") Fragment context,
                                                          @RouterParam("params_enable_btn") boolean isOnlineShop,
                                                          @RouterParam(type = int.class, value = "requestCode") int requestCode);

    /**
     * The first of four YJPMapActivity routes, which differ only in what they pass; this one hands
     * over a prior LocationResultVo under select_address_result along with a request code.
     */
    @RouterType(RuleType.ACTIVITY)
    @RouterImp(impClass = YJPMapActivity.class)
    void startYJPMapActivityForResult(RouterCallback callback,
                                      @RouterParam("context") Context context,
                                      @RouterParam("select_address_result") LocationResultVo locationResultVo,
                                      @RouterParam(type = int.class, value = "requestCode") int requestCode);


    /**
     * Passes an int under the key flags, with no request code.
     */
    @RouterType(RuleType.ACTIVITY)
    @RouterImp(impClass = YJPMapActivity.class)
    void startYJPMapActivity(RouterCallback callback,
                             @RouterParam("context") Context context,
                             @RouterParam(type = int.class, value = "flags") int flags);

    /**
     * Passes only a request code.
     */
    @RouterType(RuleType.ACTIVITY)
    @RouterImp(impClass = YJPMapActivity.class)
    void startYJPMapActivityWithRequestCode(RouterCallback callback,
                                            @RouterParam("context") Context context,
                                            @RouterParam(type = int.class, value = "requestCode") int requestCode);

    /**
     * Passes nothing beyond the context.
     */
    @RouterType(RuleType.ACTIVITY)
    @RouterImp(impClass = YJPMapActivity.class)
    void startYJPMapActivityWithoutParam(RouterCallback callback,
                                         @RouterParam("context") Context context);

    /**
     * Pre-fills SwitchAddressActivity with the province, city, county, street and detail address,
     * each under its own params_ key, plus the params_enable_btn flag and a request code.
     */
    @RouterType(RuleType.ACTIVITY)
    @RouterImp(impClass = SwitchAddressActivity.class)
    void startSwitchAddressActivityForResult(RouterCallback callback,
                                             @RouterParam("context") Context context,
                                             @RouterParam("params_province") String province,
                                             @RouterParam("params_city") String city,
                                             @RouterParam("params_county") String county,
                                             @RouterParam("params_street") String street,
                                             @RouterParam("params_detail_address") String detailAddress,
                                             @RouterParam("params_enable_btn") boolean isOnlineShop,
                                             @RouterParam(type = int.class, value = "requestCode") int requestCode
    );

    /**
     * Opens ProductSupplyExposureAddActivity from an Activity with a request code and no other
     * data.
     */
    @RouterType(RuleType.ACTIVITY)
    @RouterImp(impClass = ProductSupplyExposureAddActivity.class)
    void startProductSupplyExposureAddActivityForResult(RouterCallback callback,
                                                        @RouterParam("context") Activity context,
                                                        @RouterParam(type = int.class, value = "requestCode") int requestCode);


}
