/*
 * Stand-in for the foundation library's byte reader (the maker's library, not served): the whole
 * stream as bytes.
 */
package com.didichuxing.foundation.io;

public class ByteArrayDeserializer extends InputStreamSerializable {
}
