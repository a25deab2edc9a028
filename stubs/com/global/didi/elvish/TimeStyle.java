/*
 * Stand-in for the i18n formatting library's TimeStyle (com.global.didi.elvish), outside code that no
 * registry serves: the time-of-day part of a formatted time.
 */
package com.global.didi.elvish;

public enum TimeStyle {
    NONE, TIME_HH_MM
}
