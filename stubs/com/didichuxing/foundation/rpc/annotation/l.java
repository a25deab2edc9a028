/*
 * Stand-in for an annotation of the RPC library (com.didichuxing.foundation.rpc.annotation.l, a
 * scrambled name), outside code that no registry serves: the timeout, in milliseconds, of an RPC
 * interface's calls.
 */
package com.didichuxing.foundation.rpc.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface l {
    long a();
}
