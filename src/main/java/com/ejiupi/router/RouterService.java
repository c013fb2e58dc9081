package com.ejiupi.router;

/**
 * 路由service标记接口，各业务cmpt对外的service接口继承它
 */
public interface RouterService {
}
