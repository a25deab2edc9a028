/*
 * Stand-in for the stream helpers of the maker's foundation library (not served), under their
 * second name: reads a text to its end.
 */
package com.didichuxing.foundation.io;

import java.io.IOException;
import java.io.Reader;

public final class Streams {

    private Streams() {
    }

    public static String readFully(Reader reader) throws IOException {
        return StreamUtils.read(reader);
    }
}
