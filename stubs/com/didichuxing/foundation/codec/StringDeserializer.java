/*
 * Stand-in for the foundation library's string codec (the maker's library, not served): a stream
 * read whole as UTF-8 text.
 */
package com.didichuxing.foundation.codec;

import com.didichuxing.foundation.io.InputStreamDeserializable;

import java.io.IOException;
import java.io.InputStream;

public class StringDeserializer {

    public String deserialize(InputStream in) throws IOException {
        return new InputStreamDeserializable().deserialize(in);
    }
}
