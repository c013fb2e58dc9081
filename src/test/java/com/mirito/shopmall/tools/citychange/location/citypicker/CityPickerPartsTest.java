/*
 * Tests the city picker package in pieces: CityPresenter's server calls, the pinyin and string
 * helpers, City lookup by name, and the SideLetterBar and WrapHeightGridView widgets. Host is a
 * minimal BaseActivity whose progress dialog the presenter drives, and Answers stores each
 * listener callback in fields so the test can poll them with waitFor. The widget tests build views
 * directly and drive them with layout bounds, touch events and measure specs.
 */
package com.mirito.shopmall.tools.citychange.location.citypicker;

import android.app.Activity;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.ejiupi2.apiserver.ApiServer;
import com.ejiupi2.common.base.BaseActivity;
import com.ejiupi2.commonbusiness.businessmodel.CountyRegionVO;
import com.mirito.shopmall.tools.citychange.R;
import com.mirito.shopmall.tools.citychange.TestSupport;
import com.mirito.shopmall.tools.citychange.location.citypicker.model.City;
import com.mirito.shopmall.tools.citychange.location.citypicker.model.YJPCity;
import com.mirito.shopmall.tools.citychange.location.citypicker.presenter.CityPresenter;
import com.mirito.shopmall.tools.citychange.location.citypicker.utils.PinyinUtils;
import com.mirito.shopmall.tools.citychange.location.citypicker.utils.StringUtils;
import com.mirito.shopmall.tools.citychange.location.citypicker.view.SideLetterBar;
import com.mirito.shopmall.tools.citychange.location.citypicker.view.WrapHeightGridView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/** 城市选择包的公开调用（对接口服务）、工具类和两个控件 */
@RunWith(RobolectricTestRunner.class)
public class CityPickerPartsTest {

    /** 只用来提供 BaseActivity 的加载框 */
    public static class Host extends BaseActivity {
        @Override
        protected void onSubCreate(Bundle savedInstanceState) {
            // A bare view is enough; only the progress dialog field from BaseActivity is read.
            setContentView(new View(this));
        }

        /**
         * Nothing to reload in this host.
         */
        @Override
        public void reload() {
        }
    }

    private Host host;

    @Before
    public void setUp() throws Exception {
        TestSupport.startServer();
        host = Robolectric.buildActivity(Host.class).setup().get();
    }

    /** 记下回调的结果 */
    static class Answers implements CityPresenter.OnCityListener, CityPresenter.OnStreetListener,
            CityPresenter.OnLoadYJPCityEndListener {
        /**
         * Set by either onCitiesLoaded(List) or onHotCitiesLoaded, which also sets hot.
         */
        List<City> cities;
        List<String> hot;
        List<CountyRegionVO> regions;
        /**
         * Boxed so that null means the YJPCity callback has not run yet.
         */
        Boolean yjpStatus;
        boolean dialogShownOnStreets;
        Host host;

        public void onHotCitiesLoaded(List<City> all, ArrayList<String> hotCities) {
            cities = all;
            hot = hotCities;
        }

        public void onCitiesLoaded(List<City> all) {
            cities = all;
        }

        public void onStreetsLoaded(List<CountyRegionVO> list) {
            regions = list;
            // Records the dialog state inside the callback, showing the loading dialog is still up
            // when streets arrive; it is checked closed afterwards.
            dialogShownOnStreets = host.progersssDialog.isShowing();
        }

        public void onCitiesLoaded(boolean status, ArrayList<YJPCity> list) {
            yjpStatus = status;
        }
    }

    private static List<String> names(List<City> cities) {
        List<String> names = new ArrayList<>();
        for (City c : cities) {
            names.add(c.getName());
        }
        return names;
    }

    @Test
    public void presenterCallsAnswerFromTheServer() throws Exception {
        CityPresenter presenter = new CityPresenter(host);
        Answers a = new Answers();
        a.host = host;
        presenter.loadAllCities(a);
        TestSupport.waitFor(() -> a.cities != null);
        List<City> all = a.cities;
        // All six cities arrive in this order from the server.
        assertEquals(Arrays.asList("成都市", "洛阳市", "武汉市", "襄阳市", "宜昌市", "郑州市"), names(all));

        // Hot cities come back with the very list object passed in, plus the hot names 武汉市, 郑州市
        // and 成都市.
        presenter.loadHotCities(all, a);
        TestSupport.waitFor(() -> a.hot != null);
        assertEquals(Arrays.asList("武汉市", "郑州市", "成都市"), a.hot);
        assertSame(all, a.cities);

        // Streets are loaded for 武汉市 found by name: three regions, 江岸区 first with two streets.
        presenter.loadStreets(City.parseToCity("武汉市", all), a);
        TestSupport.waitFor(() -> a.regions != null);
        assertEquals("江岸区", a.regions.get(0).countyName);
        assertEquals(2, a.regions.get(0).streets.size());
        assertEquals(3, a.regions.size());
        assertTrue(a.dialogShownOnStreets);
        assertFalse(host.progersssDialog.isShowing());

        // 服务器不可达：第二次取全部城市仍有上次的结果，取酒批城市失败并提示无网络
        ApiServer.stop();
        a.cities = null;
        presenter.loadAllCities(a);
        // No waitFor here: the previous list must be answered before loadAllCities returns.
        assertSame(all, a.cities);
        // loadAllYJPCities reports false and shows the no-network string.
        presenter.loadAllYJPCities(a);
        TestSupport.waitFor(() -> a.yjpStatus != null);
        assertFalse(a.yjpStatus);
        assertEquals(host.getString(R.string.nonetwork_v2), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void utilityBranches() {
        // getFirstLetter gives 定位 for null, for 0 and for Chinese text, 热门 for 1, and the
        // upper-cased first letter of a Latin string.
        assertEquals("定位", PinyinUtils.getFirstLetter(null));
        assertEquals("W", PinyinUtils.getFirstLetter("wh"));
        assertEquals("定位", PinyinUtils.getFirstLetter("0"));
        assertEquals("热门", PinyinUtils.getFirstLetter("1"));
        assertEquals("定位", PinyinUtils.getFirstLetter("武汉"));
        // With 蔡甸县 the county name loses 县; with 江岸区 the result is the city name without 市.
        assertEquals("蔡甸", StringUtils.trimCitySuffix("武汉市", "蔡甸县"));
        assertEquals("武汉", StringUtils.trimCitySuffix("武汉市", "江岸区"));
        assertTrue(StringUtils.isNumeric("420102"));
        assertFalse(StringUtils.isNumeric("42a"));
        List<City> cities = Arrays.asList(new City("郑州市", "Z"), new City("武汉市", "W"));
        // parseToCity returns the same list element matched by name, or null when no name matches.
        assertSame(cities.get(1), City.parseToCity("武汉市", cities));
        assertNull(City.parseToCity("北京市", cities));
    }

    private static void touch(View v, int action, float y) {
        long t = SystemClock.uptimeMillis();
        // Down and event times share the current uptime, and x 5 lies inside the bar's width.
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, action, 5, y, 0));
    }

    @Test
    public void sideLetterBarReportsTouchedLetter() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SideLetterBar bar = new SideLetterBar(activity);
        TextView overlay = new TextView(activity);
        List<String> letters = new ArrayList<>();
        bar.setOverlay(overlay);
        bar.setOnLetterChangedListener(letters::add);
        bar.layout(0, 0, 20, 260); // 每个字母高 10
        // y 25 falls in slot index 2 (20 to 30) and shows C; y 225 later falls in index 22 and
        // shows W.
        touch(bar, MotionEvent.ACTION_DOWN, 25);
        assertEquals(View.VISIBLE, overlay.getVisibility());
        assertEquals("C", overlay.getText().toString());
        touch(bar, MotionEvent.ACTION_MOVE, 225);
        assertEquals("W", overlay.getText().toString());
        // UP hides the overlay, and since it lands on the same letter it adds no entry to the
        // listener's list.
        touch(bar, MotionEvent.ACTION_UP, 225);
        assertEquals(View.GONE, overlay.getVisibility());
        assertEquals(Arrays.asList("C", "W"), letters);
    }

    @Test
    public void wrapHeightGridViewMeasuresAllRows() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        WrapHeightGridView grid = new WrapHeightGridView(activity);
        // Seven items in two columns make four rows of 50 px.
        grid.setNumColumns(2);
        grid.setAdapter(new ArrayAdapter<String>(activity, 0, Arrays.asList("1", "2", "3", "4", "5", "6", "7")) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView v = new TextView(getContext());
                v.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 50));
                return v;
            }
        });
        grid.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.AT_MOST));
        // The AT_MOST bound of 100 would cap an ordinary grid; 200 shows this grid reports the
        // full height of all rows.
        assertEquals(4 * 50, grid.getMeasuredHeight());
    }
}
