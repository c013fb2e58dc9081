/*
 * Chosen per method by RouterType; anything but METHOD starts an activity.
 */
package com.ejiupi.router.rule;

/**
 * 路由类型：启动页面，或调用方法
 */
public enum RuleType {
    ACTIVITY, METHOD
}
