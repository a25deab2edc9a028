/*
 * Marks a child page: its tag is its key in the parent's children map, and parentPage must equal
 * the parent's runtime class.
 */
package com.didiglobal.driver.common.mvp;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
public @interface PageBinding {

    String tag();

    /**
     * A page left at this abstract default never matches any container's runtime class.
     */
    Class<? extends BasePage> parentPage() default BasePage.class;
}
