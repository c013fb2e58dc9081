/*
 * Response whose data carries the BatchSettingVO app settings.
 */
package com.ejiupi2.common.rsbean;

import com.ejiupi2.common.rsbean.base.RSBase;
import com.ejiupi2.commonbusiness.common.bean.resp.BatchSettingVO;

public class RSGetAppSetting extends RSBase {
    public BatchSettingVO data;
}
