/*
 * Stand-in for the hybrid library's mark on a module method that a web page may call, under the
 * short name part of the code uses, with the names the page calls it by (maker's hybrid library,
 * not served).
 */
package com.didi.onehybrid.b;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface i {
    String[] a();
}
