/*
 * Stand-in for the JSON parser of the maker's foundation library (not served): the value a JSON
 * text holds, as org.json gives it (an object, an array, a string, a number...).
 */
package com.didichuxing.foundation.json;

import org.json.JSONException;
import org.json.JSONTokener;

public final class JsonParser {

    private JsonParser() {
    }

    public static Object parse(String json) throws JSONException {
        return new JSONTokener(json).nextValue();
    }
}
