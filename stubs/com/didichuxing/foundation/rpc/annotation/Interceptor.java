/*
 * Stand-in for an annotation of the RPC library (maker's foundation library, not served): the
 * interceptors of a service's calls. RpcServiceFactory adds none; the URL interceptor that the
 * code names rewrites nothing here.
 */
package com.didichuxing.foundation.rpc.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE, ElementType.METHOD})
public @interface Interceptor {
    Class<?>[] value();
}
