/*
 * Generic request built from a context, with a data payload the caller sets after construction.
 */
package com.ejiupi2.person.activity.request;

import android.content.Context;

import com.ejiupi2.common.rqbean.base.RQBase;

public class RQDataBase<T> extends RQBase {
    public T data;

    public RQDataBase(Context context) {
        super(context);
    }
}
