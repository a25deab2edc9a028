/*
 * Gson factory that gives each of float, int, double and long, boxed or primitive, a
 * NumberTypeAdapter with the matching NumberType. It gives String a StringTypeAdapter and boolean
 * a BooleanTypeAdapter. It returns null for every other type so Gson moves on to its next factory.
 */
package com.garvidor.didi.tnet.bff.gsonadapter;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;

public class PrimitiveTypeAdapterFactory implements TypeAdapterFactory {
    @Override
    public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type) {
        Class<? super T> rawType = type.getRawType();

        // 判断如果是基础数据类型，则返回通用处理的适配
        if (rawType == Float.class || rawType == Float.TYPE) {
            return (TypeAdapter<T>)new NumberTypeAdapter(NumberType.NUMBER_TYPE_FLOAT);
        } else if (rawType == Integer.class || rawType == Integer.TYPE) {
            return (TypeAdapter<T>)new NumberTypeAdapter(NumberType.NUMBER_TYPE_INT);
        } else if (rawType == Double.class || rawType == Double.TYPE) {
            return (TypeAdapter<T>)new NumberTypeAdapter(NumberType.NUMBER_TYPE_DOUBLE);
        } else if (rawType == Long.class || rawType == Long.TYPE) {
            return (TypeAdapter<T>)new NumberTypeAdapter(NumberType.NUMBER_TYPE_LONG);
        } else if (rawType == String.class) {
            return (TypeAdapter<T>)new StringTypeAdapter();
        } else if (rawType == Boolean.class || rawType == Boolean.TYPE) {
            return (TypeAdapter<T>)new BooleanTypeAdapter();
        }
        else {
            return null;
        }
    }
}
