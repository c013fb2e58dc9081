/*
 * Only errState 1 reaches onNetworknotvalide; errState 2 and 3 do nothing unless a subclass
 * overrides failed.
 */
package com.ejiupi2.common.callback;

import com.ejiupi2.common.rsbean.base.RSBase;

/**
 * 连不上服务器时（未覆盖 failed 的子类）转到 onNetworknotvalide
 */
public abstract class YJPModelCallback<T> extends BaseModelCallback<T> {

    @Override
    public void failed(int errState, Exception e, RSBase rs) {
        if (errState == 1) {
            onNetworknotvalide();
        }
    }

    public void onNetworknotvalide() {
    }
}
