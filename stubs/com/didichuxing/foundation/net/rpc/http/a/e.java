/*
 * Stand-in for an annotation of the network foundation library (com.didichuxing.foundation.net.
 * rpc.http.a.e, a scrambled name), outside code that no registry serves: the content type a
 * request's body is sent as.
 */
package com.didichuxing.foundation.net.rpc.http.a;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface e {
    String a();
}
