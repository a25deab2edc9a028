package com.didiglobal.permission.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * <p>
 * Defines the method to call when a rationale for the permissions should be shown
 *
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface OnRationale  {

    /**
     * The method runs only when this equals the rationale code; the default matches
     * RequestPermission's default.
     */
    int requestCode() default PermissionUtils.REQUEST_CODE_DEFAULT;
}
