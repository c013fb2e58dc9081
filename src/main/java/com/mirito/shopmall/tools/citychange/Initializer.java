/*
 * Registers a service stub for SwitchCityService with the router when the component is created,
 * naming its module by the id that getId derives from the Initializer class.
 */
package com.mirito.shopmall.tools.citychange;

import android.app.Application;

import com.ejiupi.router.EjiupiCmptBase;
import com.ejiupi.router.EjiupiRouter;
import com.ejiupi.router.ServiceStub;

/**
 * 业务cmpt的初始化入口，在此注入service
 */
public class Initializer extends EjiupiCmptBase {
    @Override
    public void onCreate(Application application) {
        EjiupiRouter.regist(new ServiceStub<SwitchCityService>() {
            @Override
            public String initModule() {
                return getId(Initializer.class);
            }
        });
    }

}
