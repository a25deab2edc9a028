/*
 * Singleton that exposes a process-wide string key, held in a volatile static field and read
 * through getKey.
 */
package com.didiglobal.pay.paysecure.tmx;

public final class TmxSecretHolder {

    public static final TmxSecretHolder instance = new TmxSecretHolder();

    private static volatile String key = "YOUR_TMX_ORG_ID";

    private TmxSecretHolder() {}

    public final String getKey() {
        return key;
    }
}
