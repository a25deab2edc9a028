package com.didi.map.streetview;

import com.didichuxing.foundation.rpc.annotation.Path;
import com.didichuxing.foundation.rpc.k;

import java.util.Map;

/**
 * The Street View metadata request: whether a panorama exists at a place (location, key, size and
 * source as fields), answered with its metadata.
 */
public interface StreetViewRpcService extends k {
    @Path("maps/api/streetview/metadata")
    void fetchMetadata(Map<String, String> query, k.a_2<StreetViewMetaData> callback);
}
