/*
 * Stand-in for the type converter of the maker's foundation library (not served): a subclass
 * converts its source type S into the target T, and tells both from its own type arguments.
 */
package com.didichuxing.foundation.util;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public abstract class Converter<S, T> {

    public abstract T convert(S source, Object... args);

    public Type getSourceType() {
        return TypeResolver.resolve(this, 0);
    }

    public Class<?> getTargetClass() {
        Type target = TypeResolver.resolve(this, 1);
        if (target instanceof ParameterizedType) {
            target = ((ParameterizedType) target).getRawType();
        }
        return target instanceof Class ? (Class<?>) target : null;
    }
}
