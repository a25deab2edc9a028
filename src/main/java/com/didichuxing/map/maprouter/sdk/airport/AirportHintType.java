package com.didichuxing.map.maprouter.sdk.airport;

/** The kinds of airport pickup hint: any hint, a key crossing, a nearby hint or the pickup point. */
public enum AirportHintType {
    ANY, KEY_CROSS, NEARBY, PICK_UP
}
