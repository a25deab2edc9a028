package com.didi.map.sdk.nav.inertia;

/** The kind of point a match gave, by the matcher's code; a code it doesn't know is UNKNOWN. */
public enum MatchPointType {
    UNKNOWN(0);

    private final int code;

    MatchPointType(int code) {
        this.code = code;
    }

    public static MatchPointType valueOf(int code) {
        for (MatchPointType type : values()) {
            if (type.code == code) {
                return type;
            }
        }
        return UNKNOWN;
    }
}
