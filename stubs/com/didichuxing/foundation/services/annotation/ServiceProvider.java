// Stand-in for the provider annotation of the maker's foundation library (not served by any
// registry): it marks the implementations that the app's generated ServiceRegistry lists.
package com.didichuxing.foundation.services.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface ServiceProvider {
}
