package com.didi.map.sdk.sharetrack.external;

/** The navigation state that a navigation listener is handed when the state changes. */
public interface i {
}
