/*
 * Stand-in for the mini program engine's bundle setting (not served): where the app's bundle is.
 */
package com.didi.dimina.container.bundle;

public class c {
    private final String path;

    public c(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }
}
