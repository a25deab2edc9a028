/*
 * Stand-in for an annotation of the RPC library under its readable name (maker's foundation
 * library, not served): a service's connect, read and write time limits in milliseconds, or one
 * limit for all ({@code value}).
 */
package com.didichuxing.foundation.rpc.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface Timeout {
    /** One limit for all three (the short form). */
    long value() default 0L;

    long connectTimeout() default 0L;

    long readTimeout() default 0L;

    long writeTimeout() default 0L;
}
