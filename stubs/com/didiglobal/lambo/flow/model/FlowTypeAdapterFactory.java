/*
 * Stand-in for the Gson adapters of the maker's flow monitoring SDK (lambo, not served): rule
 * files may give a list as a single object (one parent, one node); such a value is read as a list
 * of one. Every other type keeps Gson's own adapter.
 */
package com.didiglobal.lambo.flow.model;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

public class FlowTypeAdapterFactory implements TypeAdapterFactory {

    @Override
    public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type) {
        if (!type.getRawType().isArray()) {
            return null;
        }
        final TypeAdapter<T> delegate = gson.getDelegateAdapter(this, type);
        final TypeAdapter<JsonElement> elements = gson.getAdapter(JsonElement.class);
        return new TypeAdapter<T>() {
            @Override
            public void write(JsonWriter out, T value) throws IOException {
                delegate.write(out, value);
            }

            @Override
            public T read(JsonReader in) throws IOException {
                JsonElement json = elements.read(in);
                if (json != null && !json.isJsonArray() && !json.isJsonNull()) {
                    JsonArray array = new JsonArray();
                    array.add(json);
                    json = array;
                }
                return delegate.fromJsonTree(json);
            }
        };
    }
}
