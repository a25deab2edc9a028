/*
 * Stand-in for the share-track SDK's intersection info (com.didi.map.sdk.sharetrack.entity),
 * outside code that no registry serves: the next intersection on the route, as the navigator
 * reports it.
 */
package com.didi.map.sdk.sharetrack.entity;

public class IntersectionInfo {
}
