/*
 * Stand-in for the i18n formatting library's DateStyle (com.global.didi.elvish), outside code that no
 * registry serves: the date part of a formatted time.
 */
package com.global.didi.elvish;

public enum DateStyle {
    NONE, DATE_DD_MM_YYYY, DATE_DD_MTH
}
