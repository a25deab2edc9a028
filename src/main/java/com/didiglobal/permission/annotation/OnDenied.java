package com.didiglobal.permission.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * <p>
 * If the user refuses to grant the permissions, this annotation defines the method to call
 *
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface OnDenied {

    /**
     * The method runs only when this equals the denial code; the default matches
     * RequestPermission's default.
     */
    int requestCode() default PermissionUtils.REQUEST_CODE_DEFAULT;
}
