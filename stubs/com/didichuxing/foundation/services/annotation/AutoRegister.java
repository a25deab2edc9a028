// Stand-in for the service annotation of the maker's foundation library (not served by any
// registry). It marks the implementations that the app's generated ServiceRegistry lists; it is
// kept at run time, where the upload thread reads the action that a task is registered for.
package com.didichuxing.foundation.services.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface AutoRegister {

    /** Key under which the implementation is registered, when its service needs one. */
    String value() default "";

    String name() default "";

    String alias() default "";

    String action() default "";
}
