/*
 * Gives an interface method its RuleType; dispatch reads it to either call a method or start an
 * activity.
 */
package com.ejiupi.router.annotations;

import com.ejiupi.router.rule.RuleType;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface RouterType {
    RuleType value();
}
