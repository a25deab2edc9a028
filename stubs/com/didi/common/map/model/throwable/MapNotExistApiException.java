package com.didi.common.map.model.throwable;

/** Stand-in for the map SDK's exception: thrown when the current map vendor lacks an API. */
public class MapNotExistApiException extends Exception {
    public MapNotExistApiException(String message) {
        super(message);
    }
}
