/*
 * Stand-in for the share-track SDK's navigation state (com.didi.map.sdk.sharetrack.external),
 * outside code that no registry serves: what the navigation skin shows.
 */
package com.didi.map.sdk.sharetrack.external;

public class NavStateHolder {
}
