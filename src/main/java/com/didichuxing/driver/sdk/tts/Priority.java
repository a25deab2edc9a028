package com.didichuxing.driver.sdk.tts;

/**
 * How urgent a speech is. The value is the server's number for it, and a higher value wins over a
 * lower one; INVALID marks a request with nothing to play.
 */
public enum Priority {
    INVALID(-1),
    MANUAL(0),
    NAVI(1),
    PUSH_MSG(2),
    ORDER(3),
    PUSH_MSG_HP(4);

    private final int value;

    Priority(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /** The priority with the server's number; INVALID for a number that names none. */
    public static Priority fromInt(int value) {
        for (Priority priority : values()) {
            if (priority.value == value) {
                return priority;
            }
        }
        return INVALID;
    }
}
