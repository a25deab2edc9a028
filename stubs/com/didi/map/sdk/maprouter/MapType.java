package com.didi.map.sdk.maprouter;

/** Stand-in for the map router library (outside code that no registry serves): the map engine the driver uses. */
public enum MapType {
    didi, google, huawei, empty
}
