package com.didi.safetoolkit.api;

/**
 * The theme the safety toolkit's pages take from the host; the app's code calls none of it.
 */
public interface ThemeProvider {
}
