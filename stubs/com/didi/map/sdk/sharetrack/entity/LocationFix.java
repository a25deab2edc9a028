package com.didi.map.sdk.sharetrack.entity;

/** Stand-in for the share-track library (outside code that no registry serves): a route fix: the route, its points and what is left of it. */
public class LocationFix {
}
