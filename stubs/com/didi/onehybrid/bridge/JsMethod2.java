/*
 * Stand-in for the hybrid library's mark on a module method that a web page may call, by its
 * names or its one name (maker's hybrid library, not served).
 */
package com.didi.onehybrid.bridge;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface JsMethod2 {
    String[] value() default {};

    String name() default "";
}
