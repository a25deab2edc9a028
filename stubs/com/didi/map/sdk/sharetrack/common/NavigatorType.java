/*
 * Stand-in for the share-track SDK's navigator type (com.didi.map.sdk.sharetrack.common), outside
 * code that no registry serves: which engine guides the drive.
 */
package com.didi.map.sdk.sharetrack.common;

public enum NavigatorType {
    SCTX,
    HAWAII,
    GOOGLE_NAVIGATOR
}
