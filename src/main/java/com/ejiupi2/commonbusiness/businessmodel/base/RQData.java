/*
 * Generic request that adds one data payload to the RQBase built from the context.
 */
package com.ejiupi2.commonbusiness.businessmodel.base;

import android.content.Context;

import com.ejiupi2.common.rqbean.base.RQBase;

public class RQData<T> extends RQBase {
    public T data;

    public RQData(Context context, T data) {
        super(context);
        this.data = data;
    }
}
