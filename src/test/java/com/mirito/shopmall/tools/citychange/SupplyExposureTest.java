/*
 * Robolectric tests of the supply tip form opened through SwitchCityService. setUp starts the
 * local server, stores a user whose address pre-fills the area field, opens the form for a result
 * and builds it from the recorded intent. Each test fills fields, optionally picks an area or card
 * photos, and submits through submitAndGetTip. That helper checks that the form closed with
 * RESULT_OK and a success toast, and returns the tip the server stored.
 */
package com.mirito.shopmall.tools.citychange;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ejiupi.router.EjiupiRouter;
import com.ejiupi2.apiserver.ApiServer;
import com.ejiupi2.common.rsbean.UserDetailVO;
import com.ejiupi2.common.tools.SPStorage;
import com.ejiupi2.person.widget.ProductSupplyExposureBlankView;
import com.google.gson.Gson;
import com.mirito.shopmall.tools.citychange.ui.ProductSupplyExposureAddActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static com.mirito.shopmall.tools.citychange.TestSupport.pick;
import static com.mirito.shopmall.tools.citychange.TestSupport.position;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SupplyExposureTest {
    private ProductSupplyExposureAddActivity activity;

    @Before
    public void setUp() throws Exception {
        TestSupport.startServer();
        // Gson reads this lenient JSON with unquoted keys and single quotes; province, city and
        // county become the form's initial area.
        SPStorage.setUserDetail(RuntimeEnvironment.getApplication(),
                new Gson().fromJson("{province:'湖北省',city:'武汉市',county:'江岸区'}", UserDetailVO.class));
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        EjiupiRouter.getService(SwitchCityService.class).startProductSupplyExposureAddActivityForResult(null, host, 5);
        Intent intent = shadowOf(host).getNextStartedActivityForResult().intent;
        // Robolectric only records the started intent, so the form is built from it to receive the
        // same extras.
        activity = Robolectric.buildActivity(ProductSupplyExposureAddActivity.class, intent).setup().get();
    }

    private ProductSupplyExposureBlankView field(int id) {
        return activity.findViewById(id);
    }

    private void fillProduct() {
        field(R.id.view_product_name).setText("茅台");
        field(R.id.view_product_spec).setText("53度500ml");
        field(R.id.view_product_price).setText("1499");
    }

    /** 提交并等服务端收下，返回收到的爆料 */
    private Map<String, Object> submitAndGetTip() throws Exception {
        int before = ApiServer.tips().size();
        activity.findViewById(R.id.commit).performClick();
        // Submission is asynchronous; the activity finishing marks the upload as done.
        TestSupport.waitFor(activity::isFinishing);
        List<Map<String, Object>> tips = ApiServer.tips();
        assertEquals(before + 1, tips.size());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // The success toast uses a custom view, so its text is read from that TextView.
        TextView toast = (TextView) ShadowToast.getLatestToast().getView();
        assertEquals("您的爆料已提交成功\n我们会尽快联系您", toast.getText().toString());
        // After the size check, the entry at the old size is the one this submit added.
        return tips.get(before);
    }

    @Test
    public void tipWithoutCardThroughAreaPopup() throws Exception {
        // Pre-filled from the stored user detail, with two spaces between the levels.
        assertEquals("湖北省  武汉市  江岸区", field(R.id.view_product_district).getText());
        fillProduct();
        field(R.id.view_product_count).setText("10");
        // Choosing no card swaps the card layout for the other layout, where the contact fields
        // below are filled.
        activity.findViewById(R.id.check_has_no_card).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.layout_has_no_card).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.layout_has_card).getVisibility());
        field(R.id.view_product_contract).setText("张三");
        field(R.id.view_product_phone).setText("13800138000");
        field(R.id.view_product_detail_address).setText("金水路1号");

        // 弹窗先列出用户所在城市的区县，再从省（本地数据库）、市、区县重选
        field(R.id.view_product_district).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView list = popup.getContentView().findViewById(R.id.list_view);
        // The popup first loads the districts of the user's city, so the test waits for 蔡甸区 before
        // switching to the province tab.
        TestSupport.waitFor(() -> position(list, "蔡甸区") >= 0);
        popup.getContentView().findViewById(R.id.tv_province).performClick();
        // The province tab reloads the same list, here with 34 entries.
        assertEquals(34, list.getAdapter().getCount());
        // Each pick moves one level down; the district pick closes the popup and writes all three
        // names back to the field.
        pick(list, "河南省");
        pick(list, "郑州市");
        pick(list, "中原区");
        assertFalse(popup.isShowing());
        assertEquals("河南省  郑州市  中原区", field(R.id.view_product_district).getText());

        Map<String, Object> tip = submitAndGetTip();
        assertEquals("茅台", tip.get("productName"));
        assertEquals("53度500ml", tip.get("productSpecName"));
        assertEquals("1499", tip.get("price"));
        assertEquals("10", tip.get("count"));
        assertEquals("false", tip.get("hasBusinessCard"));
        assertEquals("张三", tip.get("supplierContacts"));
        assertEquals("13800138000", tip.get("supplierMobileNo"));
        assertEquals("河南省/郑州市/中原区/金水路1号",
                tip.get("province") + "/" + tip.get("city") + "/" + tip.get("county") + "/" + tip.get("detailAddress"));
        // Without a card, no file part is sent.
        assertFalse(tip.containsKey("businessCardFront"));
    }

    @Test
    public void tipWithTwoCardPhotos() throws Exception {
        fillProduct();
        GridView grid = activity.findViewById(R.id.gv_card_photos);
        byte[][] images = new byte[2][];
        for (int i = 0; i < 2; i++) {
            // The adapter holds the photos chosen so far plus one add cell, so position i is
            // always the add cell.
            assertEquals(i + 1, grid.getAdapter().getCount()); // 已选 i 张 + 添加格
            grid.performItemClick(null, i, 0);
            IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
            assertEquals(Intent.ACTION_GET_CONTENT, picker.intent.getAction());
            assertEquals("image/*", picker.intent.getType());
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            // Widths 8 and 9 make the two PNGs differ, so the front and back checks can tell them
            // apart.
            Bitmap.createBitmap(8 + i, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
            images[i] = png.toByteArray();
            Uri uri = Uri.parse("content://media/external/images/media/" + i);
            // The content resolver is primed with the image bytes for the URI the picker result
            // returns.
            shadowOf(activity.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(images[i]));
            shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(uri));
            assertNotNull(((ImageView) grid.getAdapter().getView(i, null, grid)).getDrawable());
        }
        assertEquals(2, grid.getAdapter().getCount()); // 满两张，没有添加格

        Map<String, Object> tip = submitAndGetTip();
        assertEquals("true", tip.get("hasBusinessCard"));
        assertArrayEquals(images[0], (byte[]) tip.get("businessCardFront"));
        // The first photo is sent as businessCardFront and the second as businessCardBack.
        assertArrayEquals(images[1], (byte[]) tip.get("businessCardBack"));
    }

    @Test
    public void validationMessagesInOrder() throws Exception {
        // Rows run in order and give a field suffix, a value and the toast expected after
        // submitting. A null suffix sets nothing and a null message sets the field without
        // submitting. So the first row submits the empty form, and the row order fixes which check
        // must fire first.
        String[][] steps = {
                {null, null, "请填写产品名称"},
                {"name", "茅台", "请填写产品规格"},
                {"spec", "500ml", "请填写产品价格"},
                {"price", "-1", "产品价格不能是负数"},
                {"price", "99", null},
                {"phone", "12345", "请填写正确的供货商电话"},
        };
        // No card is chosen first, the same mode in which tipWithoutCardThroughAreaPopup fills the
        // phone.
        activity.findViewById(R.id.check_has_no_card).performClick();
        int before = ApiServer.tips().size();
        for (String[] step : steps) {
            if (step[0] != null) {
                // Resolves ids such as view_product_name from the suffix at run time, so each row
                // reaches its field.
                int id = activity.getResources().getIdentifier("view_product_" + step[0], "id", activity.getPackageName());
                field(id).setText(step[1]);
            }
            if (step[2] != null) {
                activity.findViewById(R.id.commit).performClick();
                assertEquals(step[2], ShadowToast.getTextOfLatestToast());
            }
        }
        // None of the invalid submits may close the form.
        assertFalse(activity.isFinishing());
        // 固定电话可以
        field(R.id.view_product_phone).setText("027-88886666");
        // A hyphenated landline number passes the phone check, and the tip is stored with price
        // 99.
        assertEquals("99", submitAndGetTip().get("price"));
        assertEquals(before + 1, ApiServer.tips().size());
    }
}
