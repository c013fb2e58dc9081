/*
 * Null-safe whole-string checks. A mobile number is 11 digits, starting with 1 and then 3 to 9,
 * e.g. 13000000000. A landline number is 7 to 8 digits with an optional area code such as 010-.
 */
package com.landingtech.tools.utils;

import java.util.regex.Pattern;

public class ValidateUtils {
    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");
    /** 固话：可带区号（0 开头 3-4 位，可用 - 隔开），号码 7-8 位 */
    private static final Pattern TEL = Pattern.compile("^(0\\d{2,3}-?)?\\d{7,8}$");

    public static boolean isMobileNumber(String s) {
        return s != null && MOBILE.matcher(s).matches();
    }

    public static boolean isTelNumber(String s) {
        return s != null && TEL.matcher(s).matches();
    }
}
