package com.garvidor.didi.tnet.bff.gsonadapter;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.internal.bind.ReflectiveTypeAdapterFactory;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;

/**
 * Reads with the declared-type adapter. On write, it switches to the adapter for the value's
 * runtime class.
 */
final class RuntimeTypeAdapter<T> extends TypeAdapter<T> {
    private final Gson gson;
    private final TypeAdapter<T> delegateAdapter;
    private final Type declaredType;

    RuntimeTypeAdapter(Gson gson, TypeAdapter<T> delegate, Type declaredType) {
        this.gson = gson;
        this.delegateAdapter = delegate;
        this.declaredType = declaredType;
    }

    /**
     * There is no value to inspect before reading, so reading always uses the delegate.
     */
    public T read(JsonReader reader) throws IOException {
        return delegateAdapter.read(reader);
    }

    @SuppressWarnings("unchecked")
    public void write(JsonWriter writer, T value) throws IOException {
        TypeAdapter chosen = delegateAdapter;
        Type runtimeType = resolveRuntimeType(declaredType, value);

        // An identity check on Type: a value whose class equals the declared class keeps the
        // delegate.
        if (runtimeType != declaredType) {
            // Use the more specific type when serializing.
            chosen = gson.getAdapter(TypeToken.get(runtimeType));

            // If the runtime type's adapter is reflective but the delegate is not, prefer the delegate.
            if (chosen instanceof ReflectiveTypeAdapterFactory.Adapter
                    && !(delegateAdapter instanceof ReflectiveTypeAdapterFactory.Adapter)) {
                chosen = delegateAdapter;
            }
        }

        chosen.write(writer, value);
    }

    // Uses the value's runtime class when the declared type is Object, a type variable or a class.
    private Type resolveRuntimeType(Type declaredType, Object value) {
        // Null values keep the declared type, so the delegate handles writing null.
        if (value != null && (declaredType == Object.class
                || declaredType instanceof TypeVariable 
                || declaredType instanceof Class)) {
            return value.getClass();
        }
        return declaredType;
    }
}
