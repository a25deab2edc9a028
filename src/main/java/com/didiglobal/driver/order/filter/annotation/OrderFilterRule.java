/*
 * Marks a filter type with a policy that stays readable by reflection at runtime.
 */
package com.didiglobal.driver.order.filter.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 过滤器注解
 *
 */
@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
public @interface OrderFilterRule {

    /**
     * Required, since it has no default value.
     */
    OrderFilteringPolicy policy();

}
