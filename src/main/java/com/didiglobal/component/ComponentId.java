/*
 * Runtime-readable type annotation naming a component, empty by default; UniPayDelegate reads it
 * through reflection.
 */
package com.didiglobal.component;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
public @interface ComponentId {

    String componentName() default "";
}
