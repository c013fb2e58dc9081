/*
 * Tests the city switch screen for a logged-in account and for a visitor. setUp starts the local
 * API server and seeds stored user data that later assertions read back after a switch. open
 * launches SwitchCityActivity through the router, from a plain activity for accounts and from a
 * fragment for visitors, and waits until the list has both data and rendered rows; tapCity then
 * clicks a visible row as a user would. Tests check stored preferences, the city ids the server
 * recorded and the toasts of failure paths.
 */
package com.mirito.shopmall.tools.citychange;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.ejiupi.router.EjiupiRouter;
import com.ejiupi2.apiserver.ApiServer;
import com.ejiupi2.common.rqbean.Jurisdiction;
import com.ejiupi2.common.rsbean.UserDetailVO;
import com.ejiupi2.common.tools.ApiConstants;
import com.ejiupi2.common.tools.SPStorage;
import com.ejiupi2.commonbusiness.common.bean.resp.UserSettingVO;
import com.google.gson.Gson;
import com.mirito.shopmall.tools.citychange.location.citypicker.model.YJPCity;
import com.mirito.shopmall.tools.citychange.location.citypicker.view.SideLetterBar;
import com.mirito.shopmall.tools.citychange.ui.SwitchCityActivity;
import com.mirito.shopmall.tools.citychange.view.ActivitySwitchCity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.mirito.shopmall.tools.citychange.TestSupport.position;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SwitchCityTest {
    private Application app;
    private SwitchCityService service;

    @Before
    public void setUp() throws Exception {
        TestSupport.startServer();
        app = RuntimeEnvironment.getApplication();
        service = EjiupiRouter.getService(SwitchCityService.class);
        // Seeds the stored user with jiupiCity 武汉 and a default user setting, so values asserted
        // after a switch can only come from the switch.
        SPStorage.setUserDetail(app, new Gson().fromJson("{jiupiCity:'武汉'}", UserDetailVO.class));
        SPStorage.setUserSetting(app, new UserSettingVO());
    }

    /** 从路由打开切换城市页，等城市列表加载完 */
    private SwitchCityActivity open(boolean tourists) throws Exception {
        Intent intent;
        // The visitor path starts from a fragment added with commitNow, since a fragment must be
        // attached before it can start an activity; the launch is recorded on the host's shadow.
        if (tourists) {
            FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
            Fragment fragment = new Fragment();
            host.getSupportFragmentManager().beginTransaction().add(fragment, "f").commitNow();
            service.startCityChangeActivityForResult(null, fragment, true, 1);
            intent = shadowOf(host).getNextStartedActivity();
        } else {
            Activity host = Robolectric.buildActivity(Activity.class).setup().get();
            service.startCityChangeActivity(null, host);
            intent = shadowOf(host).getNextStartedActivity();
        }
        SwitchCityActivity activity = Robolectric.buildActivity(SwitchCityActivity.class, intent).setup().get();
        ListView list = activity.findViewById(R.id.country_lvcountry);
        // Both checks are needed: the adapter count rises when data arrives, but child views exist
        // only after layout, and tapCity clicks a child view.
        TestSupport.waitFor(() -> list.getAdapter().getCount() > 0 && list.getChildCount() > 0);
        return activity;
    }

    /** 点列表上显示着的那一行 */
    private void tapCity(SwitchCityActivity activity, String cityName) {
        ListView list = activity.findViewById(R.id.country_lvcountry);
        // Running the main looper first lets pending layout finish so the row's child view can be
        // found.
        shadowOf(Looper.getMainLooper()).idle();
        int position = position(list, cityName);
        // Child views are indexed from the first visible row, so the adapter position is shifted
        // by getFirstVisiblePosition; the row must be on screen.
        list.performItemClick(list.getChildAt(position - list.getFirstVisiblePosition()), position, 0);
    }

    @Test
    public void accountSwitchesCityThroughJurisdiction() throws Exception {
        SwitchCityActivity activity = open(false);
        ListView list = activity.findViewById(R.id.country_lvcountry);
        StringBuilder initials = new StringBuilder();
        // Collects the first initial of each city; CLWXZ shows five cities listed in alphabetical
        // order of initials.
        for (int i = 0; i < list.getCount(); i++) {
            initials.append(((YJPCity) list.getItemAtPosition(i)).getInitials().charAt(0));
        }
        assertEquals("CLWXZ", initials.toString());

        SideLetterBar bar = activity.findViewById(R.id.sidrbar);
        // With height 2600 each of 26 letter slots is 100 px, so y 2550 is the middle of the last
        // slot (index 25), and the list selection jumps to 郑州.
        bar.layout(0, 0, 30, 2600);
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 25 * 100 + 50, 0));
        assertEquals(position(list, "郑州"), list.getSelectedItemPosition());

        // Tapping an account city loads its jurisdictions into a popup; clicking the first one
        // saves the switch and finishes the activity.
        tapCity(activity, "郑州");
        TestSupport.waitFor(() -> shadowOf(app).getLatestPopupWindow() != null);
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        shadowOf((ListView) popup.getContentView().findViewById(R.id.list_view)).performItemClick(0);
        TestSupport.waitFor(activity::isFinishing);

        // After the switch the server holds city 102 for the user, changeCity is true, user
        // detail, user setting and app setting are rewritten, and ApiConstants holds three stock
        // entries.
        assertEquals("102", ApiServer.userCityId());
        assertTrue(SPStorage.sp(app).getBoolean("changeCity", false));
        assertEquals("郑州", SPStorage.getUserDetail(app).getJiupiCity());
        assertEquals(21, SPStorage.getUserSettingVo(app).categoryClass);
        assertEquals("102", SPStorage.getAppSetting(app).cityId);
        assertEquals(3, ApiConstants.stockDataList.size());
    }

    @Test
    public void visitorSavesCityAndAnswersIt() throws Exception {
        SwitchCityActivity activity = open(true);
        ListView list = activity.findViewById(R.id.country_lvcountry);
        // A visitor sees only three cities, each with an id of at most 890.
        assertEquals(3, list.getCount());
        for (int i = 0; i < list.getCount(); i++) {
            assertTrue(Integer.parseInt(((YJPCity) list.getItemAtPosition(i)).getCityId()) <= 890);
        }
        tapCity(activity, "成都");
        TestSupport.waitFor(activity::isFinishing);
        // The visitor path answers with the city name and id and records the id as the server's
        // visitor city.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Intent result = shadowOf(activity).getResultIntent();
        assertEquals("成都", result.getStringExtra(ActivitySwitchCity.PARAM_CITY_NAME));
        assertEquals("103", result.getStringExtra(ActivitySwitchCity.PARAM_CITY_ID));
        assertEquals("103", ApiServer.visitorCityId());

        // 点当前城市：不发请求，直接关闭
        activity = open(true);
        // With the server stopped any request would fail, so the immediate finish checked below
        // comes from the path that sends none; the result stays RESULT_CANCELED.
        ApiServer.stop();
        tapCity(activity, "成都");
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
    }

    @Test
    public void memberClassesAreChosenAndStored() throws Exception {
        SwitchCityActivity activity = open(false);
        ListView list = activity.findViewById(R.id.country_lvcountry);
        // Setting selectedCity and calling the presenter directly reaches the price class step
        // without the jurisdiction popup; city 901 answers with classes that a dialog asks to
        // confirm.
        activity.selectedCity = (YJPCity) list.getItemAtPosition(position(list, "襄阳"));
        activity.presenter.loadUserPriceClasses("901");
        TestSupport.waitFor(() -> ShadowDialog.getLatestDialog() != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.confirmTV).performClick();
        TestSupport.waitFor(activity::isFinishing);
        assertEquals("901", ApiServer.userCityId());
        // Confirming stores both values from the server: 91 as categoryClass and 92 as
        // displayClass.
        assertEquals(91, SPStorage.getUserSettingVo(app).categoryClass);
        assertEquals(92, SPStorage.getUserSettingVo(app).displayClass);
    }

    @Test
    public void errorsAreShown() throws Exception {
        SwitchCityActivity activity = open(false);
        // 成都 has no jurisdictions for an account, so a toast appears and no popup is created.
        tapCity(activity, "成都");
        TestSupport.waitFor(() -> "该城市无辖区，请点击重试".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(app).getLatestPopupWindow());

        // City 103 has no member display class, which gives its own toast.
        activity.presenter.loadUserPriceClasses("103");
        TestSupport.waitFor(() -> "该城市未设置会员展示类别".equals(ShadowToast.getTextOfLatestToast()));

        ListView list = activity.findViewById(R.id.country_lvcountry);
        activity.selectedCity = (YJPCity) list.getItemAtPosition(position(list, "武汉"));
        // Jurisdiction 9011 does not belong to 武汉, so it is rejected with a toast and the screen
        // stays open.
        Jurisdiction other = new Jurisdiction();
        other.jurisdictionId = "9011";
        activity.onJurisdictionSelected(other, null);
        TestSupport.waitFor(() -> "该辖区不属于所选城市".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(activity.isFinishing());

        // A successful but empty city list toasts and finishes at once.
        activity.onCitiesLoaded(true, new ArrayList<YJPCity>());
        assertEquals("暂无可切换城市", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());

        activity = open(true);
        // With the server stopped the visitor's save fails; a toast is shown and the screen stays
        // open.
        ApiServer.stop();
        tapCity(activity, "武汉");
        TestSupport.waitFor(() -> "保存访客信息失败".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(activity.isFinishing());
    }
}
