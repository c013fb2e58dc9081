/*
 * Robolectric tests that drive ApiUtils against the local API server started by TestSupport. Each
 * test posts a request with a Rec callback, waits until after is logged, and checks the exact
 * callback order along with the parsed reply or the state the server kept. The cases cover
 * success, a server refusal, an unreachable host, cancellation, a token-less visitor call and a
 * multipart upload.
 */
package com.mirito.shopmall.tools.citychange;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;

import com.ejiupi2.apiserver.ApiServer;
import com.ejiupi2.common.callback.YJPModelCallback;
import com.ejiupi2.common.rqbean.SwitchCity;
import com.ejiupi2.common.rqbean.base.RQBase;
import com.ejiupi2.common.rqbean.base.RequestParams;
import com.ejiupi2.common.rsbean.RSGetAppSetting;
import com.ejiupi2.common.rsbean.RSListCityJurisdiction;
import com.ejiupi2.common.rsbean.base.RSBase;
import com.ejiupi2.common.rsbean.base.RSBaseData;
import com.ejiupi2.common.tools.ApiUrls;
import com.ejiupi2.common.tools.ApiUtils;
import com.ejiupi2.commonbusiness.businessmodel.RequestTouristsInfo;
import com.ejiupi2.commonbusiness.businessmodel.TouristsInfo;
import com.ejiupi2.commonbusiness.businessmodel.base.RQData;
import com.mirito.shopmall.tools.citychange.request.RQProductSupplyExposureAdd;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class ApiServerTest {
    private final Context ctx = RuntimeEnvironment.getApplication();

    /** 记录回调顺序，并检查都在主线程 */
    static class Rec<T> extends YJPModelCallback<T> {
        final List<String> log = new ArrayList<>();
        RSBase rs;
        Exception error;

        void mark(String s) {
            // An entry is logged without a prefix only on the main looper, so comparing logs with
            // expected lists also proves main-thread delivery.
            log.add(Looper.myLooper() == Looper.getMainLooper() ? s : "off-main " + s);
        }

        @Override
        public void before(okhttp3.Request request) { mark("before"); }

        @Override
        public void success(RSBase rs) { this.rs = rs; mark("success"); }

        @Override
        public void failed(int errState, Exception e, RSBase rs) {
            this.rs = rs;
            error = e;
            mark("failed " + errState);
            // The super call keeps the parent callback's handling; the "no network" entry that
            // noServerIsErrState1 expects follows from it.
            super.failed(errState, e, rs);
        }

        @Override
        public void onNetworknotvalide() { mark("no network"); }

        @Override
        public void after() { mark("after"); }

        /**
         * In every path, after is the last callback ApiUtils makes, so once it is logged the
         * request is finished.
         */
        boolean done() { return log.contains("after"); }
    }

    /** 以 JSON 发请求 */
    private <T> Rec<T> post(String url, Object rq, Rec<T> rec) {
        ApiUtils.post(ctx, url, rq, rec);
        return rec;
    }

    private <T> Rec<T> await(Rec<T> rec) throws InterruptedException {
        // Blocks through TestSupport.waitFor until done sees the after entry.
        TestSupport.waitFor(rec::done);
        return rec;
    }

    @Before
    public void setUp() throws Exception {
        TestSupport.startServer();
    }

    @Test
    public void successListsByCityId() throws Exception {
        RequestParams rq = new RequestParams(ctx);
        // data holds the city id whose districts are listed; the server answers with two, 江北辖区
        // first.
        rq.data = "101";
        Rec<RSListCityJurisdiction> rec = await(post(ApiUrls.获取酒批城市辖区列表.getUrl(ctx), rq,
                new Rec<RSListCityJurisdiction>() {}));
        assertEquals(Arrays.asList("before", "success", "after"), rec.log);
        RSListCityJurisdiction rs = (RSListCityJurisdiction) rec.rs;
        assertEquals("江北辖区", rs.data.get(0).jurisdictionName);
        assertEquals(2, rs.data.size());
    }

    @Test
    public void refusalCarriesDescAndSwitchFollowsUser() throws Exception {
        Rec<RSBase> refused = await(post(ApiUrls.测试账号切换城市.getUrl(ctx),
                new RequestParams(ctx, new SwitchCity("102", "1011")), new Rec<RSBase>() {}));
        assertEquals(Arrays.asList("before", "failed 2", "after"), refused.log);
        assertEquals("该辖区不属于所选城市", refused.rs.desc);

        Rec<RSBase> ok = await(post(ApiUrls.测试账号切换城市.getUrl(ctx),
                new RequestParams(ctx, new SwitchCity("102", "21", "22")), new Rec<RSBase>() {}));
        assertEquals(Arrays.asList("before", "success", "after"), ok.log);
        // The accepted switch changes the server's user city, and the following app-setting call
        // reports it as 郑州.
        assertEquals("102", ApiServer.userCityId());
        Rec<RSGetAppSetting> setting = await(post(ApiUrls.获取app的业务配置信息.getUrl(ctx),
                new RQBase(ctx), new Rec<RSGetAppSetting>() {}));
        assertEquals("郑州", ((RSGetAppSetting) setting.rs).data.cityName);
    }

    @Test
    public void noServerIsErrState1() throws Exception {
        // Nothing listens on port 1, so the connection fails with an IOException, giving errState
        // 1 with the exception passed through.
        Rec<RSBase> rec = await(post("http://localhost:1/" + ApiUrls.获取酒批城市列表.getAuthorUrl(),
                new RQBase(ctx), new Rec<RSBase>() {}));
        assertEquals(Arrays.asList("before", "failed 1", "no network", "after"), rec.log);
        assertNotNull(rec.error);
    }

    @Test
    public void cancelledCallStillEnds() throws Exception {
        Rec<RSBase> rec = new Rec<RSBase>() {};
        // Cancelled right after enqueuing: before still runs because it was posted first, and
        // finish sees the cancelled call and calls only after.
        ApiUtils.post(ctx, ApiUrls.获取酒批城市列表.getUrl(ctx), new RQBase(ctx), rec).cancel();
        assertEquals(Arrays.asList("before", "after"), await(rec).log);
    }

    @Test
    public void visitorCityLookedUpByName() throws Exception {
        RequestTouristsInfo info = new RequestTouristsInfo();
        info.city = "郑州";
        Rec<RSBaseData<TouristsInfo>> rec = new Rec<RSBaseData<TouristsInfo>>() {};
        // postNoToken sends no token header; the server resolves the city name 郑州 to 102 and keeps
        // it as the visitor city.
        ApiUtils.postNoToken(ctx, ApiUrls.保存访客信息.getUrl(ctx), new RQData<>(ctx, info), rec);
        assertEquals("102", ((RSBaseData<TouristsInfo>) await(rec).rs).data.cityId);
        assertEquals("102", ApiServer.visitorCityId());
    }

    @Test
    public void multipartTipKeepsFieldsAndFiles() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        File card = File.createTempFile("card", ".jpg");
        // Non-text bytes check that the file part arrives byte for byte.
        byte[] bytes = {1, 2, 3, (byte) 0xff, '\r', '\n', 0};
        Files.write(card.toPath(), bytes);
        RQProductSupplyExposureAdd rq = new RQProductSupplyExposureAdd(activity);
        rq.productName = "茅台";
        rq.productSpecName = "500ml";
        // The tip count taken before both calls shows that the refused upload stored nothing, and
        // it locates the accepted tip by index.
        int before = ApiServer.tips().size();
        Rec<RSBase> refused = new Rec<RSBase>() {};
        ApiUtils.postFile(activity, ApiUrls.新增货源爆料信息.getUrl(activity), rq, Collections.singletonList(card.getPath()),
                Collections.singletonList("businessCardFront"), refused);
        // Without a price, the server refuses with its message and keeps no tip.
        assertEquals("请填写产品价格", await(refused).rs.desc);
        assertEquals(before, ApiServer.tips().size());

        rq.price = "1499";
        rq.hasBusinessCard = true;
        Rec<RSBase> ok = new Rec<RSBase>() {};
        ApiUtils.postFile(activity, ApiUrls.新增货源爆料信息.getUrl(activity), rq, Collections.singletonList(card.getPath()),
                Collections.singletonList("businessCardFront"), ok);
        assertTrue(await(ok).log.contains("success"));
        Map<String, Object> tip = ApiServer.tips().get(before);
        assertEquals("茅台", tip.get("productName"));
        // hasBusinessCard is a JSON boolean, which postFile sends as the text "true".
        assertEquals("true", tip.get("hasBusinessCard"));
        // The part named by the file code holds the file's exact bytes.
        assertArrayEquals(bytes, (byte[]) tip.get("businessCardFront"));
    }
}
