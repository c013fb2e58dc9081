package com.ejiupi.router;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Parcelable;
import android.support.v4.app.Fragment;

import com.ejiupi.router.annotations.RouterImp;
import com.ejiupi.router.annotations.RouterParam;
import com.ejiupi.router.annotations.RouterType;
import com.ejiupi.router.rule.RuleType;

import java.io.Serializable;
import java.lang.annotation.Annotation;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Map;

/**
 * 组件路由：注册各业务cmpt的service，按接口方法上的注解启动页面或调用方法；
 * 也可按规则字符串（ejiupi://模块id/方法名?参数=值）路由。
 */
public class EjiupiRouter {

    /**
     * Static, so shared by every router instance; a regist with an id already present replaces the
     * earlier interface.
     */
    private static final Map<String, Class<? extends RouterService>> services = new HashMap<>();

    /**
     * Filled into navigate parameters named context; null when the router was built through
     * getClient().
     */
    private Context context;
    private String rule;

    private EjiupiRouter(Context context) {
        this.context = context;
    }

    /**
     * 注册service：模块id -> service接口
     */
    public static void regist(ServiceStub<?> stub) {
        services.put(stub.initModule(), stub.serviceClass());
    }

    /**
     * 取得已注册的service接口，未注册时为null
     */
    @SuppressWarnings("unchecked")
    public static <T extends RouterService> T getService(Class<T> serviceClass) {
        // Checked by interface, not by id, so an unregistered interface yields null; each call
        // builds a new proxy.
        if (!services.containsValue(serviceClass)) {
            return null;
        }
        return (T) Proxy.newProxyInstance(serviceClass.getClassLoader(), new Class<?>[]{serviceClass},
                new InvocationHandler() {
                    @Override
                    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                        return dispatch(method, args);
                    }
                });
    }

    public static EjiupiRouter getClient() {
        // With no context, a rule method's context parameter gets null, and dispatch then starts
        // nothing for ACTIVITY methods.
        return new EjiupiRouter(null);
    }

    public static EjiupiRouter getClient(Context context) {
        return new EjiupiRouter(context);
    }

    public EjiupiRouter build(String rule) {
        this.rule = rule;
        return this;
    }

    /**
     * 按规则路由；未注册的模块不做任何事
     */
    public void navigate() {
        Uri uri = Uri.parse(rule);
        Class<? extends RouterService> serviceClass = services.get(uri.getHost());
        if (serviceClass == null || uri.getPathSegments().isEmpty()) {
            return;
        }
        String methodName = uri.getPathSegments().get(0);
        // Only the first method with that name in getMethods order runs; the return below ends the
        // loop.
        for (Method method : serviceClass.getMethods()) {
            if (!method.getName().equals(methodName)) {
                continue;
            }
            Class<?>[] types = method.getParameterTypes();
            Object[] args = new Object[types.length];
            for (int i = 0; i < types.length; i++) {
                RouterParam param = findParam(method.getParameterAnnotations()[i]);
                // Parameters without RouterParam stay null; the name context takes this router's
                // context instead of a query value.
                if (param == null) {
                    continue;
                }
                if ("context".equals(param.value())) {
                    args[i] = context;
                } else {
                    args[i] = convert(uri.getQueryParameter(param.value()), types[i]);
                }
            }
            try {
                dispatch(method, args);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
            return;
        }
    }

    /**
     * Turns a query value into int, long, boolean or double, with 0, 0L, false or 0.0 when absent;
     * a malformed number throws NumberFormatException, and any other type gets the raw string or
     * null.
     */
    private static Object convert(String value, Class<?> type) {
        if (type == int.class) {
            return value == null ? 0 : Integer.parseInt(value);
        } else if (type == long.class) {
            return value == null ? 0L : Long.parseLong(value);
        } else if (type == boolean.class) {
            return Boolean.parseBoolean(value);
        } else if (type == double.class) {
            return value == null ? 0d : Double.parseDouble(value);
        }
        return value;
    }

    private static RouterParam findParam(Annotation[] annotations) {
        for (Annotation annotation : annotations) {
            if (annotation instanceof RouterParam) {
                return (RouterParam) annotation;
            }
        }
        return null;
    }

    private static Object dispatch(Method method, Object[] args) throws Exception {
        // Needs RouterImp and RouterType on the interface method. For METHOD the implementation
        // class needs a public method with the same name and parameter types and a public no-arg
        // constructor; a new instance serves each call.
        Class<?> impClass = method.getAnnotation(RouterImp.class).impClass();
        if (method.getAnnotation(RouterType.class).value() == RuleType.METHOD) {
            Method target = impClass.getMethod(method.getName(), method.getParameterTypes());
            return target.invoke(impClass.newInstance(), args);
        }
        // For ACTIVITY, arguments named context, requestCode and flags steer the launch, and each
        // other non-null RouterParam argument becomes an extra under its name, as Parcelable if it
        // is one, else as Serializable.
        Object context = null;
        Integer requestCode = null;
        int flags = 0;
        Intent intent = new Intent();
        for (int i = 0; i < method.getParameterTypes().length; i++) {
            RouterParam param = findParam(method.getParameterAnnotations()[i]);
            if (param == null || args[i] == null) {
                continue;
            }
            String name = param.value();
            Object value = args[i];
            if ("context".equals(name)) {
                context = value;
            } else if ("requestCode".equals(name)) {
                requestCode = (Integer) value;
            } else if ("flags".equals(name)) {
                flags = (Integer) value;
            } else if (value instanceof Parcelable) {
                intent.putExtra(name, (Parcelable) value);
            } else {
                intent.putExtra(name, (Serializable) value);
            }
        }
        intent.addFlags(flags);
        // Fragment is tested first so the fragment itself receives the result; a context that is
        // neither fragment nor activity needs FLAG_ACTIVITY_NEW_TASK, and with no context nothing
        // starts.
        if (context instanceof Fragment) {
            Fragment fragment = (Fragment) context;
            intent.setClass(fragment.getActivity(), impClass);
            if (requestCode != null) {
                fragment.startActivityForResult(intent, requestCode);
            } else {
                fragment.startActivity(intent);
            }
        } else if (context instanceof Activity) {
            intent.setClass((Activity) context, impClass);
            if (requestCode != null) {
                ((Activity) context).startActivityForResult(intent, requestCode);
            } else {
                ((Activity) context).startActivity(intent);
            }
        } else if (context != null) {
            intent.setClass((Context) context, impClass);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            ((Context) context).startActivity(intent);
        }
        return null;
    }
}
