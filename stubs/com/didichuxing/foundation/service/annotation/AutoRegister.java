// Stand-in for the service annotation of the maker's older foundation package (not served by any
// registry): it marks the implementations that the app's generated ServiceRegistry lists.
package com.didichuxing.foundation.service.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface AutoRegister {
    /** The key the implementation is registered under, if any. */
    String key() default "";
}
