/*
 * Stand-in for an annotation of the RPC library (com.didichuxing.foundation.rpc.annotation.h, a
 * scrambled name), outside code that no registry serves: a parameter that carries request fields (an empty name: a map of them).
 */
package com.didichuxing.foundation.rpc.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.PARAMETER)
public @interface h {
    String a();
}
