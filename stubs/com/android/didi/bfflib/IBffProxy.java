/*
 * Stand-in for the maker's BFF request library (not served): the proxy that sends ability calls,
 * and one call (an ability id, its parameters and its callback).
 */
package com.android.didi.bfflib;

import android.content.Context;

import java.util.LinkedHashMap;
import java.util.Map;

public interface IBffProxy {

    void setServiceId(String serviceId);

    final class Ability {
        final String abilityId;
        final Map<String, Object> params;
        final BffCallBack callBack;

        private Ability(Builder builder) {
            abilityId = builder.abilityId;
            params = builder.params;
            callBack = builder.callBack;
        }

        public static final class Builder {
            private final String abilityId;
            private final Map<String, Object> params = new LinkedHashMap<>();
            private BffCallBack callBack;

            public Builder(Context context, String abilityId) {
                this.abilityId = abilityId;
            }

            public Builder setBffCallBack(BffCallBack callBack) {
                this.callBack = callBack;
                return this;
            }

            public Builder addParams(String key, Object value) {
                params.put(key, value);
                return this;
            }

            public Ability build() {
                return new Ability(this);
            }
        }
    }
}
