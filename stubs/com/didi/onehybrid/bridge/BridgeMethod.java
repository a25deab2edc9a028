/*
 * Stand-in for the hybrid library's mark on a bridge module method that a web page may call, with
 * the names the page calls it by (maker's hybrid library, not served).
 */
package com.didi.onehybrid.bridge;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface BridgeMethod {
    String[] names();
}
