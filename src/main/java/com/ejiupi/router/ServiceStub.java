/*
 * initModule supplies the module id for EjiupiRouter.regist; serviceClass takes the interface from
 * the type argument that a direct subclass gives ServiceStub.
 */
package com.ejiupi.router;

import java.lang.reflect.ParameterizedType;

/**
 * service的注册桩：模块id由 initModule() 给出，service接口取自子类的泛型参数
 */
public abstract class ServiceStub<T extends RouterService> {

    public abstract String initModule();

    /**
     * 由类名生成模块id：取其包名的最后一段
     */
    public static String getId(Class<?> cls) {
        // For com.a.cart.Foo the package is com.a.cart and the id is cart.
        String pkg = cls.getName().substring(0, cls.getName().lastIndexOf('.'));
        return pkg.substring(pkg.lastIndexOf('.') + 1);
    }

    @SuppressWarnings("unchecked")
    Class<T> serviceClass() {
        return (Class<T>) ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
    }
}
