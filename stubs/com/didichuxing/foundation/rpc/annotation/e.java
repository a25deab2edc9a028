/*
 * Stand-in for an annotation of the RPC library (com.didichuxing.foundation.rpc.annotation.e, a
 * scrambled name), outside code that no registry serves: the interceptor that an RPC interface's calls pass through.
 */
package com.didichuxing.foundation.rpc.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface e {
    Class<?>[] a();
}
