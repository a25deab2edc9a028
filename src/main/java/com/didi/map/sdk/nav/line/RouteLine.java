package com.didi.map.sdk.nav.line;

/** The route line that a share-track navigator draws; the navigators here draw none. */
public class RouteLine {
}
