// Stand-in for the Hummer JS page container (the maker's engine, served by no registry): marks a class or member exported to scripts.
package com.didi.hummer.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface JsAttribute {
    String value() default "";
}
