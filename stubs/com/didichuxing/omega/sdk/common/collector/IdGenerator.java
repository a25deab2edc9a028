/*
 * Stand-in for the id generator of the maker's analytics SDK (Omega, not served): a random id
 * made once for this installation, and sequence numbers that keep counting across restarts.
 */
package com.didichuxing.omega.sdk.common.collector;

import com.tencent.mmkv.MMKV;

import java.util.UUID;

public final class IdGenerator {

    private static final String STORE = "omega_ids";

    private IdGenerator() {
    }

    public static synchronized String getId() {
        MMKV store = MMKV.mmkvWithID(STORE);
        String id = store.decodeString("install_id");
        if (id == null) {
            id = UUID.randomUUID().toString();
            store.encode("install_id", id);
        }
        return id;
    }

    public static synchronized long nextSeq(String key) {
        MMKV store = MMKV.mmkvWithID(STORE);
        long seq = store.decodeLong(key, 0L) + 1;
        store.encode(key, seq);
        return seq;
    }
}
