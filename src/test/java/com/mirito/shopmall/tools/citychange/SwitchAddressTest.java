/*
 * Exercises the manual address picker end to end under Robolectric. Each test opens
 * SwitchAddressActivity through the router service from a bare host activity, drives the province,
 * city and county popup and the street search, and checks texts, toasts and the result intent. The
 * local API server started in setUp supplies region and street data, so list contents arrive
 * asynchronously and are awaited with TestSupport.waitFor or pick. The small helpers turn views
 * into plain values (field text, adapter items, the latest popup) so whole lists can be compared
 * in one assertion.
 */
package com.mirito.shopmall.tools.citychange;

import android.app.Activity;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ejiupi.router.EjiupiRouter;
import com.ejiupi2.commonbusiness.businessmodel.CountyRegionVO;
import com.mirito.shopmall.tools.citychange.location.SwitchAddressActivity;
import com.mirito.shopmall.tools.citychange.widget.SwitchAddressPopupWindow;
import com.orange.v2.activity.SearchStreetActivity;
import com.yijiupilib.location.vo.LocationResultVo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static com.mirito.shopmall.tools.citychange.TestSupport.pick;
import static com.mirito.shopmall.tools.citychange.TestSupport.position;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SwitchAddressTest {
    /**
     * Plain activity that launches the picker for a result; its shadow records the launch so the
     * picker can be built from the real intent.
     */
    private Activity host;

    @Before
    public void setUp() throws Exception {
        // The server has to be running before any activity is built, because the picker and its
        // popup load regions from it as soon as they are shown.
        TestSupport.startServer();
        host = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** 经路由打开手动选择地址页 */
    private SwitchAddressActivity open(String province, String city, String county, String street, String detail) {
        // The router packs the prefilled province, city, county, street and detail into the
        // intent; the picker is then built from that recorded intent rather than a hand-made one.
        EjiupiRouter.getService(SwitchCityService.class)
                .startSwitchAddressActivityForResult(null, host, province, city, county, street, detail, true, 9);
        // getNextStartedActivityForResult consumes the recorded launch, so each open call reads
        // exactly its own launch from the host.
        IntentForResult started = shadowOf(host).getNextStartedActivityForResult();
        assertEquals(9, started.requestCode);
        return Robolectric.buildActivity(SwitchAddressActivity.class, started.intent).setup().get();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Copies every adapter item in order; the comparisons below with Arrays.asList of names only
     * pass where the adapter holds plain strings.
     */
    private static List<Object> items(ListView list) {
        List<Object> items = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) items.add(list.getAdapter().getItem(i));
        return items;
    }

    /**
     * Robolectric tracks popups on the application shadow, so this returns the most recently shown
     * popup from any activity.
     */
    private static PopupWindow latestPopup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    @Test
    public void wholePickFromRouterToResult() throws Exception {
        // Prefilled province, city and county appear as one space-joined line, while street and
        // detail keep their own fields.
        SwitchAddressActivity a = open("河南省", "郑州市", "金水区", "经八路街道", "花园路1号");
        assertEquals("河南省 郑州市 金水区", text(a, R.id.tv_switch_address));
        assertEquals("经八路街道", text(a, R.id.tv_switch_street));
        assertEquals("花园路1号", text(a, R.id.et_switch_detail_address));

        // The popup opens on the counties of the prefilled city; waiting for 中原区 ensures that list
        // has loaded before the tabs are switched.
        a.findViewById(R.id.tv_switch_address).performClick();
        PopupWindow popup = latestPopup();
        View content = popup.getContentView();
        ListView list = content.findViewById(R.id.list_view);
        TestSupport.waitFor(() -> position(list, "中原区") >= 0);
        content.findViewById(R.id.tv_province).performClick();
        assertEquals(Arrays.asList("河南省", "湖北省", "四川省"), items(list));
        // 只有一个市的省直接取它
        pick(list, "四川省");
        // The city label is filled asynchronously after the province click, so it is polled
        // instead of read at once.
        TextView cityView = content.findViewById(R.id.tv_city);
        TestSupport.waitFor(() -> "成都市".equals(cityView.getText().toString()));
        // Returning to the province tab and choosing a province with several cities lists them
        // rather than picking one.
        content.findViewById(R.id.tv_province).performClick();
        pick(list, "湖北省");
        assertEquals(Arrays.asList("武汉市", "襄阳市", "宜昌市"), items(list));
        pick(list, "武汉市");
        // Choosing the county completes the selection: the popup closes, the region line is
        // rewritten and street and detail are emptied.
        pick(list, "江岸区");
        assertFalse(popup.isShowing());
        assertEquals("湖北省 武汉市 江岸区", text(a, R.id.tv_switch_address));
        assertEquals("", text(a, R.id.tv_switch_street));
        assertEquals("", text(a, R.id.et_switch_detail_address));
        View confirm = a.findViewById(R.id.tv_confirm);
        // Confirm stays disabled while street and detail are both empty.
        assertFalse(confirm.isEnabled());

        // The street click starts SearchStreetActivity for a result; building it from that intent
        // gives it the streets of the chosen county.
        a.findViewById(R.id.tv_switch_street).performClick();
        Intent streetIntent = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals("com.orange.v2.activity.SearchStreetActivity", streetIntent.getComponent().getClassName());
        SearchStreetActivity search = Robolectric.buildActivity(SearchStreetActivity.class, streetIntent).setup().get();
        ListView streets = search.findViewById(R.id.lv_street);
        assertEquals(Arrays.asList("大智街道", "一元街道"), items(streets));
        ((EditText) search.findViewById(R.id.et_search_street)).setText("一元");
        assertEquals(Arrays.asList("一元街道"), items(streets));
        // Clicking position 0 of the filtered list finishes the search with that street, whose id
        // extra is 420102002.
        streets.performItemClick(null, 0, 0);
        assertTrue(search.isFinishing());
        Intent answer = shadowOf(search).getResultIntent();
        assertEquals("420102002", answer.getStringExtra("streetId"));
        // Robolectric does not pass results between built activities, so the search's result code
        // and intent are handed back to the picker by hand.
        shadowOf(a).receiveResult(streetIntent, shadowOf(search).getResultCode(), answer);
        assertEquals("一元街道", text(a, R.id.tv_switch_street));

        // A chosen street alone does not enable confirm; detail text is needed as well.
        assertFalse(confirm.isEnabled());
        ((EditText) a.findViewById(R.id.et_switch_detail_address)).setText("解放大道1号");
        assertTrue(confirm.isEnabled());
        confirm.performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        // The returned formatted address joins province, city, county, street and detail with no
        // separators.
        LocationResultVo vo = (LocationResultVo) shadowOf(a).getResultIntent().getSerializableExtra("select_address_result");
        assertEquals("湖北省武汉市江岸区一元街道解放大道1号", vo.getFormatAddress());
    }

    @Test
    public void streetErrors() throws Exception {
        // Each row holds the prefilled province, city and the toast expected on the street click:
        // no region at all, province and city without a county, and then the county 蔡甸区 picked in
        // the popup.
        String[][] cases = {
                {null, null, "请先选择所在区域"},
                {"湖北省", "武汉市", "所在区域无街道/乡镇"},
                {"湖北省", "武汉市", "该区域无街道"},
        };
        for (int i = 0; i < cases.length; i++) {
            SwitchAddressActivity a = open(cases[i][0], cases[i][1], null, null, null);
            // Only the third case picks a county first; pick waits until the popup list contains
            // 蔡甸区.
            if (i == 2) {
                a.findViewById(R.id.tv_switch_address).performClick();
                pick((ListView) latestPopup().getContentView().findViewById(R.id.list_view), "蔡甸区");
                assertEquals("湖北省 武汉市 蔡甸区", text(a, R.id.tv_switch_address));
            }
            a.findViewById(R.id.tv_switch_street).performClick();
            assertEquals(cases[i][2], ShadowToast.getTextOfLatestToast());
            // In every case the toast replaces the street search, so no activity is launched.
            assertNull(shadowOf(a).getNextStartedActivityForResult());
        }
    }

    @Test
    public void prefilledCountyKeepsStreetsAndReopenedPopupListsItsCounties() throws Exception {
        // Prefilled with a county but no street or detail.
        SwitchAddressActivity a = open("河南省", "郑州市", "金水区", null, null);
        a.findViewById(R.id.tv_switch_address).performClick();
        View content = latestPopup().getContentView();
        ListView list = content.findViewById(R.id.list_view);
        TestSupport.waitFor(() -> position(list, "中原区") >= 0);
        // 换到别的市、区县未选时，仍是预填的区县及其街道
        content.findViewById(R.id.tv_province).performClick();
        pick(list, "湖北省");
        pick(list, "武汉市");
        TestSupport.waitFor(() -> position(list, "蔡甸区") >= 0);
        a.findViewById(R.id.tv_switch_street).performClick();
        Intent street = shadowOf(a).getNextStartedActivityForResult().intent;
        // The street list travels as a serialized CountyRegionVO extra named streetList, so its
        // countyName shows which county's streets were sent.
        assertEquals("金水区", ((CountyRegionVO) street.getSerializableExtra("streetList")).countyName);
        // 在省列表关闭后重开，列出的是原地址的区县
        content.findViewById(R.id.tv_province).performClick();
        // img_deletex closes the popup while its province tab is showing; pick then reuses list,
        // relying on the reopened popup sharing the same content view.
        content.findViewById(R.id.img_deletex).performClick();
        a.findViewById(R.id.tv_switch_address).performClick();
        pick(list, "中原区");
        assertEquals("河南省 郑州市 中原区", text(a, R.id.tv_switch_address));
    }

    @Test
    public void levelCityEndsAtCity() throws Exception {
        // Collects listener arguments in call order, so the expected list shows which callbacks
        // ran and with what.
        final List<Object> chosen = new ArrayList<>();
        SwitchAddressPopupWindow popup = new SwitchAddressPopupWindow.Builder(host).withListener(
                new SwitchAddressPopupWindow.OnSwitchAddressClickListener() {
                    @Override
                    public void onCitySelected(String province, String city) {
                        chosen.add(province);
                        chosen.add(city);
                    }

                    @Override
                    public void onCountySelected(String county, CountyRegionVO selected) {
                        chosen.add(county);
                    }

                    @Override
                    public boolean isSelectable() {
                        return true;
                    }
                }).build();
        // LEVEL_CITY is set before showing, and the popup is shown directly on the host window
        // without the picker activity.
        popup.setLevel(SwitchAddressPopupWindow.LEVEL_CITY);
        popup.showAtLocation(host.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        ListView list = popup.getContentView().findViewById(R.id.list_view);
        pick(list, "河南省");
        pick(list, "郑州市");
        assertFalse(popup.isShowing());
        // The trailing null means onCountySelected still ran once, with a null county, after
        // onCitySelected reported province and city.
        assertEquals(Arrays.asList("河南省", "郑州市", null), chosen);
    }
}
