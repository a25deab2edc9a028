/*
 * Stand-in for the RPC library's POST marker (com.didichuxing.foundation.net.rpc.http.a.b, a
 * scrambled name), outside code that no registry serves: the call is an HTTP POST.
 */
package com.didichuxing.foundation.net.rpc.http.a;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface b {
}
