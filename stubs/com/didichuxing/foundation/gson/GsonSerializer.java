/*
 * Stand-in for the foundation library's Gson serializer (the maker's library, not served): writes
 * a value as a JSON stream. RPC interfaces name it as the serialization of their requests.
 */
package com.didichuxing.foundation.gson;

import com.google.gson.Gson;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

public class GsonSerializer<T> {

    private static final Gson GSON = new Gson();

    public InputStream serialize(T value) {
        return new ByteArrayInputStream(GSON.toJson(value).getBytes(StandardCharsets.UTF_8));
    }
}
