/*
 * Single callback taking a long timestamp and a PickupHint.
 */
package com.didi.map.sdk.sharetrack.a;

import com.didi.map.sdk.proto.driver_gl.PickupHint;

public interface UploadFinishListener {

    void finishToUpload(long timestamp, PickupHint entity);
}
