/*
 * Stand-in for an annotation of the RPC library (com.didichuxing.foundation.rpc.annotation.f, a
 * scrambled name), outside code that no registry serves: the path of a call (or of all a
 * service's calls), under the service's base URL.
 */
package com.didichuxing.foundation.rpc.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE, ElementType.METHOD})
public @interface f {
    String a();
}
