/*
 * Stand-in for the service provider mark of the maker's foundation library (not served), under the
 * short name the code uses: it marks a class that the generated ServiceRegistry lists as the
 * provider of a service interface. The registry is what the loader reads; the mark carries nothing.
 */
package com.didichuxing.foundation.b.a;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS)
@Target(ElementType.TYPE)
public @interface a_2 {
}
