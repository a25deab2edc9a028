/*
 * Stand-in for the logger interface of the maker's file logging SDK (not served), under the short
 * name the code uses: b(msg) writes an info line, c(msg) a plain line, e(msg) an error line.
 */
package com.didi.sdk.logging;

public interface i {
    void b(String message);

    void c(String message);

    void e(String message);
}
