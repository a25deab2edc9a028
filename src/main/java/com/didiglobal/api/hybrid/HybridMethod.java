/*
 * Runtime-readable type annotation that carries action names as one required string.
 */
package com.didiglobal.api.hybrid;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
public @interface HybridMethod {

    String actionNames();
}
