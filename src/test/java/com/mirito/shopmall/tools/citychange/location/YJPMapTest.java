/*
 * Tests the map point picker, its place search and the search's city picker. Each test starts the
 * map through one of the router service's entry points from a bare host, then openMap builds the
 * recorded intent and waits for nearby places to be listed. The RecyclerView is read by creating
 * and binding a fresh holder for each position, so names and clicks work without layout. Results
 * are moved between screens by hand with receiveResult, and searchIntent keeps the search launch
 * so its answer can be delivered back to the map.
 */
package com.mirito.shopmall.tools.citychange.location;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.LatLng;
import com.ejiupi.router.EjiupiRouter;
import com.mirito.shopmall.tools.citychange.R;
import com.mirito.shopmall.tools.citychange.SwitchCityService;
import com.mirito.shopmall.tools.citychange.TestSupport;
import com.mirito.shopmall.tools.citychange.location.citypicker.CityPickerActivity;
import com.yijiupilib.location.vo.LocationResultVo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** 地图选点、地点搜索、城市选择（地点取自 stubs 的 places.csv，本机在北京望京） */
@RunWith(RobolectricTestRunner.class)
public class YJPMapTest {
    private SwitchCityService service;
    private Activity host;
    /**
     * Set by openSearch; the map must receive the search answer against the same intent it
     * started.
     */
    private Intent searchIntent;

    @Before
    public void setUp() throws Exception {
        TestSupport.startServer();
        service = EjiupiRouter.getService(SwitchCityService.class);
        host = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** 启动路由打开的地图页，等周边地点列出 */
    private YJPMapActivity openMap() throws Exception {
        // Reads the latest plain start on the host, so each router call is followed by one
        // openMap.
        Intent intent = shadowOf(host).getNextStartedActivity();
        YJPMapActivity map = Robolectric.buildActivity(YJPMapActivity.class, intent).setup().get();
        TestSupport.waitFor(() -> names(map).size() > 0);
        return map;
    }

    private static RecyclerView.ViewHolder holder(YJPMapActivity map, int position) {
        RecyclerView list = map.findViewById(R.id.rv_addresslist);
        // A freshly created and bound holder exposes the row's views for that position; clicking
        // its itemView fires the adapter's click handling for it.
        RecyclerView.ViewHolder holder = list.getAdapter().createViewHolder(list, 0);
        list.getAdapter().bindViewHolder(holder, position);
        return holder;
    }

    private static List<String> names(YJPMapActivity map) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < ((RecyclerView) map.findViewById(R.id.rv_addresslist)).getAdapter().getItemCount(); i++) {
            names.add(((TextView) holder(map, i).itemView.findViewById(R.id.tv_name)).getText().toString());
        }
        return names;
    }

    private static LatLng camera(YJPMapActivity map) {
        return ((MapView) map.findViewById(R.id.map)).getMap().getCameraPosition().target;
    }

    private static LocationResultVo result(Activity activity) {
        ShadowActivity shadow = shadowOf(activity);
        // RESULT_OK is asserted first so a cancelled screen fails here instead of at the cast.
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        return (LocationResultVo) shadow.getResultIntent().getSerializableExtra("select_address_result");
    }

    private static void type(Activity search, String text) throws Exception {
        ((EditText) search.findViewById(R.id.et_search)).setText(text);
        // Search runs on text change; once the loading view is gone, the result list or the
        // message is final.
        TestSupport.waitFor(() -> search.findViewById(R.id.search_loading).getVisibility() == View.GONE);
    }

    @Test
    public void startsAtDevicePositionAndAnswersTappedShop() throws Exception {
        service.startYJPMapActivityWithoutParam(null, host);
        YJPMapActivity map = openMap();
        // With no parameters the camera starts at the device position, latitude 39.9965.
        assertEquals(39.9965, camera(map).latitude, 1e-6);
        // 周边 10 公里内的店铺类地点，由近到远；住宅、医院不列
        assertEquals(Arrays.asList("7-ELEVEn(望京SOHO店)", "眉州东坡(望京店)", "名烟名酒(阜通店)", "利民五金",
                "凯德MALL(望京店)", "物美超市(望京店)"), names(map));
        // Tapping row 1 answers with that place's full address and latitude 39.9932.
        holder(map, 1).itemView.performClick();
        LocationResultVo vo = result(map);
        assertEquals("北京市朝阳区望京街道望京街9号眉州东坡(望京店)", vo.getFormatAddress());
        assertEquals(39.9932, vo.getLatitude(), 1e-6);
    }

    @Test
    public void startsAtGivenAddressOrPointAndRelocates() throws Exception {
        LocationResultVo given = new LocationResultVo();
        given.setProvince("湖北省");
        given.setCity("武汉市");
        given.setDistrict("武昌区");
        given.setStreet("黄鹤楼街道");
        given.setDetailAddress("蛇山西山坡特1号");
        service.startYJPMapActivityForResult(null, host, given, 7);
        YJPMapActivity map = openMap();
        // A given address centres the camera on it, latitude 30.544, and the list of nearby places
        // starts with 户部巷.
        assertEquals(30.544, camera(map).latitude, 1e-6);
        assertEquals(Arrays.asList("户部巷", "中百仓储(江汉路店)", "武汉天地"), names(map));
        holder(map, 0).itemView.performClick();
        LocationResultVo picked = result(map);
        assertEquals("湖北省武汉市武昌区黄鹤楼街道司门口户部巷", picked.getFormatAddress());

        // Passing the picked result back reopens at that point, longitude 114.304.
        service.startYJPMapActivityForResult(null, host, picked, 7);
        map = openMap();
        assertEquals(114.304, camera(map).longitude, 1e-6);
        assertEquals("户部巷", names(map).get(0));
        // Relocate moves the camera back to the device position, longitude 116.4806, and the list
        // refreshes to places near it.
        map.findViewById(R.id.img_relocate).performClick();
        YJPMapActivity relocated = map;
        TestSupport.waitFor(() -> names(relocated).get(0).startsWith("7-ELEVEn"));
        assertEquals(116.4806, camera(map).longitude, 1e-6);
    }

    /** 只有地址、没有街道时按地址打开地图 */
    private YJPMapActivity openAt(String district, String detail) throws Exception {
        LocationResultVo given = new LocationResultVo();
        given.setProvince("湖北省");
        given.setCity("武汉市");
        given.setDistrict(district);
        // The street is left empty so the lookup has only district and detail to match.
        given.setStreet("");
        given.setDetailAddress(detail);
        service.startYJPMapActivityForResult(null, host, given, 7);
        return openMap();
    }

    @Test
    public void addressWithoutStreetOrKnownNumberOpensItsDistrict() throws Exception {
        // 没写街道：省市区与地址对上武汉天地
        YJPMapActivity map = openAt("江岸区", "中山大道1628号");
        // A matching address centres on 武汉天地, longitude 114.313.
        assertEquals(114.313, camera(map).longitude, 1e-6);
        assertEquals("武汉天地", names(map).get(0));
        // 门牌号不在数据里：地址仍对上户部巷（司门口）
        map = openAt("武昌区", "司门口10号");
        assertEquals(114.304, camera(map).longitude, 1e-6);
        assertEquals("户部巷", names(map).get(0));
        // 地址也不认识：打开该区的第一个地点黄鹤楼，列出其周边店铺
        map = openAt("武昌区", "中北路10号");
        // The district's first place gives longitude 114.302, and the list around it starts with
        // 户部巷.
        assertEquals(114.302, camera(map).longitude, 1e-6);
        assertEquals("户部巷", names(map).get(0));
    }

    /** 从地图的搜索框打开地点搜索 */
    private Activity openSearch(YJPMapActivity map) {
        map.findViewById(R.id.et_search).performClick();
        ShadowActivity.IntentForResult started = shadowOf(map).getNextStartedActivityForResult();
        // The map starts the search with its SEARCH_POI_REQUEST_CODE, which is how the map
        // recognises the answer.
        assertEquals(YJPMapActivity.SEARCH_POI_REQUEST_CODE, started.requestCode);
        searchIntent = started.intent;
        return Robolectric.buildActivity(SearchPoiActivity.class, started.intent).setup().get();
    }

    @Test
    public void searchTipAnswersThroughTheMap() throws Exception {
        service.startYJPMapActivityWithRequestCode(null, host, 3);
        YJPMapActivity map = openMap();
        Activity search = openSearch(map);
        // The search title starts as the map's current city, 北京市 here.
        assertEquals("北京市", ((TextView) search.findViewById(R.id.tv_title)).getText().toString());
        type(search, "望京");
        ListView tips = search.findViewById(R.id.resultList);
        // 由近到远：离地图中心最近的在前
        assertEquals("望京SOHO", ((TextView) tips.getAdapter().getView(0, null, tips).findViewById(R.id.name)).getText());
        // Clicking a tip finishes the search with that place's full address.
        tips.performItemClick(null, 0, 0);
        TestSupport.waitFor(search::isFinishing);
        LocationResultVo vo = result(search);
        assertEquals("北京市朝阳区望京街道阜通东大街6号望京SOHO", vo.getFormatAddress());

        // Delivering the search answer makes the map answer the same address, so callers of the
        // map get the searched place directly.
        shadowOf(map).receiveResult(searchIntent, Activity.RESULT_OK, shadowOf(search).getResultIntent());
        assertEquals("北京市朝阳区望京街道阜通东大街6号望京SOHO", result(map).getFormatAddress());
    }

    @Test
    public void searchWithoutMatchAndClear() throws Exception {
        service.startYJPMapActivity(null, host, Intent.FLAG_ACTIVITY_SINGLE_TOP);
        Activity search = openSearch(openMap());
        type(search, "黄鹤楼");
        TextView msg = search.findViewById(R.id.tv_msg);
        // 黄鹤楼 is not found while the search city is 北京市, so the no-result message is shown.
        assertEquals(View.VISIBLE, msg.getVisibility());
        assertEquals("抱歉，没有搜索到结果，请换个关键词试试", msg.getText().toString());
        View clear = search.findViewById(R.id.iv_clear);
        assertEquals(View.VISIBLE, clear.getVisibility());
        // Clear empties the field and hides itself.
        clear.performClick();
        assertEquals("", ((EditText) search.findViewById(R.id.et_search)).getText().toString());
        assertEquals(View.GONE, clear.getVisibility());
    }

    @Test
    public void titlePicksTheSearchCity() throws Exception {
        service.startYJPMapActivityWithoutParam(null, host);
        Activity search = openSearch(openMap());
        search.findViewById(R.id.tv_title).performClick();
        ShadowActivity.IntentForResult started = shadowOf(search).getNextStartedActivityForResult();
        // The title starts the city picker with request code 11.
        assertEquals(11, started.requestCode);
        CityPickerActivity picker = Robolectric.buildActivity(CityPickerActivity.class, started.intent).setup().get();
        ListView cities = picker.findViewById(R.id.lv_city);
        TestSupport.waitFor(() -> cities.getCount() > 0);
        int wuhan = 0;
        // The picker's items are plain city name strings, so the scan compares them directly.
        while (!"武汉市".equals(cities.getItemAtPosition(wuhan))) {
            wuhan++;
        }
        cities.performItemClick(null, wuhan, 0);
        assertEquals("武汉市", shadowOf(picker).getResultIntent().getStringExtra("params_city"));

        shadowOf(search).receiveResult(started.intent, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        // Once the chosen city is handed back, the title shows it and the same keyword 黄鹤楼 now
        // yields one tip.
        assertEquals("武汉市", ((TextView) search.findViewById(R.id.tv_title)).getText().toString());
        type(search, "黄鹤楼");
        ListView tips = search.findViewById(R.id.resultList);
        assertEquals(View.VISIBLE, tips.getVisibility());
        assertEquals(1, tips.getCount());
    }
}
