/*
 * Stand-in for an annotation of the RPC library (com.didichuxing.foundation.rpc.annotation.a, a
 * scrambled name), outside code that no registry serves: a parameter that is the request's body
 * (an empty name: a map of its fields).
 */
package com.didichuxing.foundation.rpc.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.PARAMETER)
public @interface a_2 {
    String a();
}
