/*
 * Stand-in for the face SDK base library's reply envelope (the maker's library, not served): a
 * code (0 is success), its message and the reply's data.
 */
package com.didichuxing.dfbasesdk.data;

public class NewBaseResult<T> {
    public int code;
    public String message;
    public T data;
}
