/*
 * Stand-in for the foundation library's stream reader (the maker's library, not served): the whole
 * stream as UTF-8 text.
 */
package com.didichuxing.foundation.io;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

public class InputStreamDeserializable {

    public String deserialize(InputStream in) throws IOException {
        return new String(new InputStreamSerializable().deserialize(in), StandardCharsets.UTF_8);
    }
}
