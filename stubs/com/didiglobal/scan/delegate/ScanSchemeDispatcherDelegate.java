/*
 * Stand-in for the scheme delegate of the maker's scan library (not served): each business
 * registers one, and the first that handles a scanned scheme of its action type takes it.
 */
package com.didiglobal.scan.delegate;

import com.google.gson.JsonObject;

public interface ScanSchemeDispatcherDelegate {

    enum ActionType {
        PIX("pix"),
        PIXRECEIVE("pix_receive"),
        MINIPROGRAM("mini_program"),
        SCHEME("scheme");

        private final String type;

        ActionType(String type) {
            this.type = type;
        }

        public String getType() {
            return type;
        }
    }

    boolean handleScheme(String scheme, ActionType actionType, JsonObject data);
}
