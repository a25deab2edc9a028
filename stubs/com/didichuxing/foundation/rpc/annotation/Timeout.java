/*
 * Stand-in for an annotation of the RPC library under its readable name (maker's foundation
 * library, not served): a service's connect, read and write time limits in milliseconds.
 */
package com.didichuxing.foundation.rpc.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface Timeout {
    long connectTimeout();

    long readTimeout();

    long writeTimeout();
}
