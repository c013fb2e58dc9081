/*
 * Contains no assertions: it fails only if a step throws or the city list never fills. Otherwise
 * it writes the picker's title and each listed city's initials, name and id to standard output.
 */
package com.mirito.shopmall.tools.citychange;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.ejiupi.router.EjiupiRouter;
import com.mirito.shopmall.tools.citychange.location.citypicker.model.YJPCity;
import com.mirito.shopmall.tools.citychange.ui.SwitchCityActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.robolectric.Shadows.shadowOf;

/**
 * 在宿主（Robolectric）中启动本模块：应用按清单启动，接口服务在本机启动，
 * 经 SwitchCityService 打开切换城市页，打印其列出的城市。
 * 运行：mvn -q test -Dtest=ModuleStart
 */
@RunWith(RobolectricTestRunner.class)
public class ModuleStart {
    @Test
    public void start() throws Exception {
        TestSupport.startServer();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        EjiupiRouter.getService(SwitchCityService.class).startCityChangeActivity(null, host);
        // Robolectric records the intent without launching it, so the test builds
        // SwitchCityActivity from that intent itself.
        Intent intent = shadowOf(host).getNextStartedActivity();
        SwitchCityActivity activity = Robolectric.buildActivity(SwitchCityActivity.class, intent).setup().get();
        ListView list = activity.findViewById(R.id.country_lvcountry);
        // The list fills only after the activity loads cities from the local server, so the test
        // polls until it has entries.
        TestSupport.waitFor(() -> list.getCount() > 0);
        System.out.println(activity.getTitle());
        for (int i = 0; i < list.getCount(); i++) {
            // Adapter items are cast to YJPCity; any other item type would throw here.
            YJPCity city = (YJPCity) list.getItemAtPosition(i);
            System.out.println(city.getInitials() + "  " + city.getCityName() + "  (" + city.getCityId() + ")");
        }
    }
}
