/*
 * Fetches the app's business configuration from the server and hands it to a caller.
 * requestAppSetting stores the caller's OnEndListener and posts the request with a callback that
 * is built once per presenter. When the reply has data, the callback saves it through
 * SPStorage.setAppSetting and then reports success. On empty data or failure it reports false with
 * null.
 */
package com.mirito.shopmall.tools.citychange.presenter;

import android.app.Activity;
import android.support.annotation.NonNull;

import com.ejiupi2.common.callback.YJPModelCallback;
import com.ejiupi2.common.rqbean.base.RQBase;
import com.ejiupi2.common.rsbean.RSGetAppSetting;
import com.ejiupi2.common.rsbean.base.RSBase;
import com.ejiupi2.common.tools.ApiUrls;
import com.ejiupi2.common.tools.ApiUtils;
import com.ejiupi2.common.tools.SPStorage;
import com.ejiupi2.commonbusiness.common.bean.resp.BatchSettingVO;
import com.landingtech.tools.okhttp.request.RequestCall;
import com.landingtech.tools.okhttp.utils.LogUtils;
import com.landingtech.tools.utils.StringUtil;
import com.landingtech.tools.utils.ToastUtils;
import com.mirito.shopmall.tools.citychange.R;

/**
 * app设置
 * 
 */
public class AppSettingPresenter {

    private Activity activity;
    /**
     * Set by each requestAppSetting call and read by the shared callback, so a second request made
     * before the first returns sends both results to the newer listener.
     */
    private OnEndListener endListener;

    private YJPModelCallback<RSGetAppSetting> settingCallback = new YJPModelCallback<RSGetAppSetting>() {

        @Override
        public void success(RSBase bean) {
            handleSetting((RSGetAppSetting) bean);
        }

        private void handleSetting(RSGetAppSetting bean) {
            // A reply without data counts as a failure and reaches the listener as false with
            // null.
            if (bean.data != null) {
                // This end-time entry pairs with the start-time entry written in requestAppSetting
                // under the same URL key.
                LogUtils.a("api_time_end_" + ApiUrls.获取app的业务配置信息.getAuthorUrl(),
                        String.valueOf(System.currentTimeMillis()));
                // Saved before the listener runs, so the listener can already read the new setting
                // from SPStorage.
                SPStorage.setAppSetting(activity, bean.data);
                endListener.onEnd(true, bean.data);
            } else
                endListener.onEnd(false, null);
        }

        @Override
        public void failed(int errorType, Exception e, RSBase bean) {
            // The listener is told before the message is chosen: errorType 1 picks the no-network
            // string; otherwise the server's desc is used unless bean is null or StringUtil.b
            // holds for it, and then a generic service string.
            endListener.onEnd(false, null);
            if (errorType == 1)
                ToastUtils.a(activity, R.string.nonetwork_v2);
            else if (bean != null && !StringUtil.b(bean.desc))
                ToastUtils.a(activity, bean.desc);
            else
                ToastUtils.a(activity, R.string.serviceexp_v2);
        }
    };

    public AppSettingPresenter(Activity activity) {
        this.activity = activity;
    }

    public interface OnEndListener {
        void onEnd(boolean loadSuccess, BatchSettingVO settingVo);
    }

    /**
     * 请求APP配置信息.
     */
    public RequestCall requestAppSetting(@NonNull RQBase rq, @NonNull OnEndListener listener) {
        // Must be assigned before posting, because the callback reads endListener when the reply
        // arrives.
        this.endListener = listener;
        LogUtils.a("api_time_start_" + ApiUrls.获取app的业务配置信息.getAuthorUrl(),
                String.valueOf(System.currentTimeMillis()));
        // Returns the RequestCall from ApiUtils.post so the caller can keep a handle on the
        // pending request.
        return ApiUtils.post(activity, ApiUrls.获取app的业务配置信息.getUrl(activity), rq, settingCallback);
    }
}
