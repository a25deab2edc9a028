/*
 * Declares a class whose companion object is empty.
 */
package com.didi.map.sdk.sharetrack.common

class SharetrackCommon {

    companion object {

    }

}
