/*
 * Walks up the superclass chain to the first parameterized type and parses with its first type
 * argument: for X extends YJPModelCallback<RSFoo>, that is RSFoo.
 */
package com.ejiupi2.common.callback;

import com.ejiupi2.common.rsbean.base.RSBase;
import com.google.gson.Gson;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * 按子类的类型参数 T 解析应答
 */
public abstract class BaseModelCallback<T> extends ModelCallback {

    @Override
    public RSBase parse(String json) {
        Type type = getClass().getGenericSuperclass();
        while (!(type instanceof ParameterizedType)) {
            type = ((Class<?>) type).getGenericSuperclass();
        }
        return new Gson().fromJson(json, ((ParameterizedType) type).getActualTypeArguments()[0]);
    }
}
