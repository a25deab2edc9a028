/*
 * Stand-in for an annotation of the RPC library (com.didichuxing.foundation.rpc.annotation.j, a
 * scrambled name), outside code that no registry serves: the deserializer of a call's reply.
 */
package com.didichuxing.foundation.rpc.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface j {
    Class<?> a();
}
