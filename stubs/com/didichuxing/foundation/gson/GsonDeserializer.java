/*
 * Stand-in for the foundation library's Gson deserializer (the maker's library, not served): reads
 * a JSON stream into the type it is made for.
 */
package com.didichuxing.foundation.gson;

import com.google.gson.Gson;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;

public class GsonDeserializer<T> {

    private static final Gson GSON = new Gson();
    private final Type type;

    public GsonDeserializer(Type type) {
        this.type = type;
    }

    public T deserialize(InputStream in) throws IOException {
        try (Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            return GSON.fromJson(reader, type);
        } catch (com.google.gson.JsonParseException e) {
            throw new IOException(e);
        }
    }
}
