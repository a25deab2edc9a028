/*
 * Stand-in for the global payment SDK's pay method list request (the maker's library, not
 * served): which entrance opens the list.
 */
package com.didi.sdk.global;

import java.io.Serializable;

public final class DidiGlobalPayMethodListData {

    private DidiGlobalPayMethodListData() {
    }

    public enum Entrance {
        FROM_DRIVER_H5
    }

    public static class PayMethodListParam implements Serializable {
        public final Entrance entrance;

        public PayMethodListParam(Entrance entrance) {
            this.entrance = entrance;
        }
    }
}
