/*
 * Stand-in for the i18n formatting library's DistanceStyle (com.global.didi.elvish), outside code that no
 * registry serves: the unit of a formatted distance (AUTO: metres below 1 km, else kilometres).
 */
package com.global.didi.elvish;

public enum DistanceStyle {
    AUTO, M, KM
}
