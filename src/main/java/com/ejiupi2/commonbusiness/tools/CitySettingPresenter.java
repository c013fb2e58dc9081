/*
 * Loads the user's settings for the current city from the server and caches them locally.
 * getCitySetting posts a plain RQBase to the city-settings URL. On success a non-null
 * UserSettingVO is stored through SPStorage. The callback's after() then tells the listener, so
 * the caller learns that the request ended but does not receive the settings themselves.
 */
package com.ejiupi2.commonbusiness.tools;

import android.content.Context;

import com.ejiupi2.common.callback.YJPModelCallback;
import com.ejiupi2.common.rqbean.base.RQBase;
import com.ejiupi2.common.rsbean.base.RSBase;
import com.ejiupi2.common.rsbean.base.RSBaseData;
import com.ejiupi2.common.tools.ApiUrls;
import com.ejiupi2.common.tools.ApiUtils;
import com.ejiupi2.common.tools.SPStorage;
import com.ejiupi2.commonbusiness.common.bean.resp.UserSettingVO;

/**
 * 切换城市后加载用户在新城市的配置并保存
 */
public class CitySettingPresenter {
    private final Context context;

    public interface UpdateSuccessCityListener {
        void updateSuccessCitySetting();
    }

    public CitySettingPresenter(Context context) {
        this.context = context;
    }

    /**
     * 城市已切换成功：配置取到就保存，取不到沿用本地的，之后都通知监听者
     */
    public void getCitySetting(final UpdateSuccessCityListener listener) {
        ApiUtils.post(context, ApiUrls.获取用户城市配置.getUrl(context), new RQBase(context),
                new YJPModelCallback<RSBaseData<UserSettingVO>>() {
                    @Override
                    public void success(RSBase rs) {
                        UserSettingVO setting = ((RSBaseData<UserSettingVO>) rs).data;
                        // A null payload leaves the settings already saved through SPStorage
                        // untouched.
                        if (setting != null) {
                            SPStorage.setUserSetting(context, setting);
                        }
                    }

                    @Override
                    public void after() {
                        // The listener is called without a null check, so getCitySetting needs a
                        // non-null one.
                        listener.updateSuccessCitySetting();
                    }
                });
    }
}
