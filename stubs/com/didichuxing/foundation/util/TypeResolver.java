/*
 * Stand-in for the generic type helper of the maker's foundation library (not served): resolve
 * gives the first type argument that an object's class passes to its generic superclass or
 * interface, e.g. the source type of an anonymous Converter<A, B>.
 */
package com.didichuxing.foundation.util;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public final class TypeResolver {

    private TypeResolver() {
    }

    public static Type resolve(Object object) {
        return resolve(object, 0);
    }

    /** The type argument at index, or null when the class passes none. */
    public static Type resolve(Object object, int index) {
        Class<?> type = object.getClass();
        Type generic = type.getGenericSuperclass();
        if (!(generic instanceof ParameterizedType)) {
            Type[] interfaces = type.getGenericInterfaces();
            generic = interfaces.length > 0 ? interfaces[0] : null;
        }
        if (generic instanceof ParameterizedType) {
            return ((ParameterizedType) generic).getActualTypeArguments()[index];
        }
        return null;
    }

    /** The type argument that an object (a typed callback) passes to its generic parent; Object when none. */
    public static Type resolveType(Object object) {
        Type type = resolve(object, 0);
        return type == null ? Object.class : type;
    }

    public static Type resolveTypeArgument(Object object) {
        return resolveType(object);
    }

    /** The class behind a type: the raw class of a parameterized type, Object when unknown. */
    public static Class<?> getRawType(Type type) {
        if (type instanceof Class) {
            return (Class<?>) type;
        }
        if (type instanceof ParameterizedType) {
            return getRawType(((ParameterizedType) type).getRawType());
        }
        if (type instanceof java.lang.reflect.GenericArrayType) {
            Class<?> component = getRawType(((java.lang.reflect.GenericArrayType) type).getGenericComponentType());
            return java.lang.reflect.Array.newInstance(component, 0).getClass();
        }
        return Object.class;
    }

    public static Class<?> getRawClass(Type type) {
        return getRawType(type);
    }
}
