/*
 * An RQBase carrying an arbitrary payload in data, which the one-argument constructor leaves null.
 */
package com.ejiupi2.common.rqbean.base;

import android.content.Context;

public class RequestParams extends RQBase {
    public Object data;

    public RequestParams(Context context) {
        super(context);
    }

    public RequestParams(Context context, Object data) {
        super(context);
        this.data = data;
    }
}
