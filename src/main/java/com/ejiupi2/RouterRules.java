/*
 * Rule strings for EjiupiRouter.navigate; the last is a String.format pattern, so flags, 4, true
 * gives ?flags=4&refreshPage=true.
 */
package com.ejiupi2;

/**
 * 主模块对外的路由规则
 */
public class RouterRules {
    public static final String CI_MAIN_START_MAIN_ACTIVITY = "ejiupi://main/startMainActivity";
    public static final String CI_CLEAR_MAIN_FROM_ACTIVITY_LIST = "ejiupi://main/clearMainFromActivityList";
    /** 参数：flags参数名、flags、是否刷新页面 */
    public static final String CI_MAIN_START_MAIN_ACTIVITY_WITH_FLAG_AND_REFRESH_PAGE = "ejiupi://main/startMainActivity?%s=%d&refreshPage=%b";
}
