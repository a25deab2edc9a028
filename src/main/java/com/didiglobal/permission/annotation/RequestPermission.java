/*
 * Marks a method whose body runs only once the listed permissions are granted; requestCode ties
 * the request to its OnDenied and OnRationale handlers.
 */
package com.didiglobal.permission.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * <p>
 * handle request permissions
 *
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface RequestPermission {

    String[] permissions();

    int requestCode() default PermissionUtils.REQUEST_CODE_DEFAULT;
}
