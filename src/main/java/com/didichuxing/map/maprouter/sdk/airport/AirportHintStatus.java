package com.didichuxing.map.maprouter.sdk.airport;

/** Whether an airport hint has been spoken: not yet, now, or already. */
public enum AirportHintStatus {
    NOT_PLAY, PLAYING, HAS_PLAY
}
