/*
 * Robolectric tests of the SwitchCityService obtained from EjiupiRouter and of rule-string
 * navigation. Each test calls a service or router entry point and checks, through the shadow of
 * the starting host, which activity was started and with which extras, flags and request code. One
 * test goes through the local API server and checks both the callback result and the stored
 * setting.
 */
package com.ejiupi.router;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.ejiupi2.RouterRules;
import com.ejiupi2.apiserver.ApiServer;
import com.ejiupi2.common.tools.ApiConstants;
import com.ejiupi2.common.tools.SPStorage;
import com.ejiupi2.commonbusiness.common.bean.resp.BatchSettingVO;
import com.mirito.shopmall.tools.citychange.CityChangeApplication;
import com.mirito.shopmall.tools.citychange.SwitchCityService;
import com.mirito.shopmall.tools.citychange.TestSupport;
import com.mirito.shopmall.tools.citychange.location.SwitchAddressActivity;
import com.mirito.shopmall.tools.citychange.location.YJPMapActivity;
import com.mirito.shopmall.tools.citychange.ui.SwitchCityActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class EjiupiRouterTest {
    private SwitchCityService service;
    private Activity host;

    @Before
    public void setUp() {
        // Fails early unless the test application is CityChangeApplication, the application the
        // router lookup on the next line runs under.
        assertTrue(RuntimeEnvironment.getApplication() instanceof CityChangeApplication);
        service = EjiupiRouter.getService(SwitchCityService.class);
        host = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void activityForResultCarriesExtrasAndRequestCode() {
        // The null street argument must leave no params_street extra, and false must be stored as
        // params_enable_btn; the default of true in the later getBooleanExtra check is what makes
        // that check meaningful.
        service.startSwitchAddressActivityForResult(null, host, "湖北省", "武汉市", "洪山区", null, "光谷1号", false, 7);
        ShadowActivity.IntentForResult started = shadowOf(host).getNextStartedActivityForResult();
        assertEquals(SwitchAddressActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(7, started.requestCode);
        assertEquals("武汉市", started.intent.getStringExtra("params_city"));
        assertEquals("光谷1号", started.intent.getStringExtra("params_detail_address"));
        assertFalse(started.intent.getBooleanExtra("params_enable_btn", true));
        assertFalse(started.intent.hasExtra("params_street"));

        service.startNewSwitchAddressActivityForResult(null, host, true, 8);
        started = shadowOf(host).getNextStartedActivityForResult();
        assertEquals(SwitchAddressActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(8, started.requestCode);
    }

    @Test
    public void fragmentStartsForResult() {
        FragmentActivity fragmentHost = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Fragment fragment = new Fragment();
        fragmentHost.getSupportFragmentManager().beginTransaction().add(fragment, "f").commitNow();

        service.startCityChangeActivityForResult(null, fragment, true, 9);
        ShadowActivity.IntentForResult started = shadowOf(fragmentHost).getNextStartedActivityForResult();
        assertEquals(SwitchCityActivity.class.getName(), started.intent.getComponent().getClassName());
        assertTrue(started.intent.getBooleanExtra(SwitchCityActivity.PARAM_TOURISTS_SWITCH_CITY, false));
        // A support Fragment's request goes through its FragmentActivity, which packs fragment
        // bookkeeping into the upper 16 bits, so only the low 16 bits hold 9.
        assertEquals(9, started.requestCode & 0xffff);
    }

    @Test
    public void plainContextStartsNewTaskWithFlags() {
        Application app = RuntimeEnvironment.getApplication();
        // Started from the Application rather than an Activity; the exact flag equality shows that
        // FLAG_ACTIVITY_NEW_TASK is added to the given CLEAR_TOP and nothing else is.
        service.startYJPMapActivity(null, app, Intent.FLAG_ACTIVITY_CLEAR_TOP);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(YJPMapActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP, started.getFlags());
    }

    @Test
    public void methodCallsTheImplementation() throws Exception {
        // The implementation calls the local API server, so the server is started first and the
        // callback is awaited by polling.
        TestSupport.startServer();
        // A one-element array lets the anonymous callback store its result for the assertions
        // below.
        final RouterCallback.Result[] result = new RouterCallback.Result[1];
        service.getAppSetting(new RouterCallback<BatchSettingVO>() {
            @Override
            public void callback(Result r) {
                result[0] = r;
            }
        }, host, ApiConstants.LoginType.密码.loginType, false, SPStorage.getUserDetail(host));
        TestSupport.waitFor(() -> result[0] != null);
        assertEquals(0, result[0].code);
        assertEquals("获取app的业务配置成功", result[0].msg);
        // The returned data and the copy saved in SPStorage must both carry the server's current
        // user city.
        assertEquals(ApiServer.userCityId(), ((BatchSettingVO) result[0].data).cityId);
        assertEquals(ApiServer.userCityId(), SPStorage.getAppSetting(host).cityId);
    }

    @Test
    public void ruleStringsRouteToRegisteredModulesOnly() {
        // The query parameter requestCode=5 becomes the request code of the started
        // YJPMapActivity.
        EjiupiRouter.getClient(host).build("ejiupi://citychange/startYJPMapActivityWithRequestCode?requestCode=5").navigate();
        ShadowActivity.IntentForResult started = shadowOf(host).getNextStartedActivityForResult();
        assertEquals(YJPMapActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(5, started.requestCode);
        // Cleared so the null check at the end sees only what the two later rules start.
        shadowOf(host).clearNextStartedActivities();

        // Neither this formatted rule nor the next one may start any activity on host.
        EjiupiRouter.getClient(host).build(String.format(RouterRules.CI_MAIN_START_MAIN_ACTIVITY_WITH_FLAG_AND_REFRESH_PAGE,
                "flags", Intent.FLAG_ACTIVITY_NEW_TASK, true)).navigate();
        EjiupiRouter.getClient().build(RouterRules.CI_CLEAR_MAIN_FROM_ACTIVITY_LIST).navigate();
        assertNull(shadowOf(host).getNextStartedActivity());
    }
}
