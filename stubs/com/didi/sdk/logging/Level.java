/*
 * Stand-in for the log level of the maker's file logging SDK (not served): the level a message
 * carries, with the short name that a formatted line shows.
 */
package com.didi.sdk.logging;

public enum Level {
    VERBOSE("V"), DEBUG("D"), INFO("I"), WARN("W"), ERROR("E");

    public final String name;

    Level(String name) {
        this.name = name;
    }
}
