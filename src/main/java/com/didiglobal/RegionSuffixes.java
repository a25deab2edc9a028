/*
 * Holds four region suffix strings in a public static array, filled once when the class loads.
 */
package com.didiglobal;

public final class RegionSuffixes {

    public static final String[] SUFFIXES;

    static {
        SUFFIXES = new String[]{
                "-g", "-us", "-ru", "-de"
        };
    }
}
