/*
 * Contract that supplies a Gson instance for JSON serialization and parsing.
 */
package com.didi.global.wallet.service.function;

import com.google.gson.Gson;

public interface GsonProvider {
    Gson getGson();
}
