/*
 * Shared constants: stockDataList is a static, mutable list; LoginType.密码 supplies SPStorage's
 * default login type, and UserClassTypeEm carries int codes in type.
 */
package com.ejiupi2.common.tools;

import com.ejiupi2.common.rsbean.PurchaseColumnListVO;

import java.util.List;

public class ApiConstants {
    /** 当前城市的进货栏目 */
    public static List<PurchaseColumnListVO> stockDataList;

    public enum LoginType {
        密码(1);

        public final int loginType;

        LoginType(int loginType) {
            this.loginType = loginType;
        }
    }

    public enum UserClassTypeEm {
        价格类别(1), 展示类别(2);

        public final int type;

        UserClassTypeEm(int type) {
            this.type = type;
        }
    }
}
