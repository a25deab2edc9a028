/*
 * Stand-in for the protocol of the maker's push client (not served): the user agent a connection
 * announces, a Wire message (app version, system and device).
 */
package com.didi.sdk.protobuf;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class UserAgent extends Message {

    @ProtoField(tag = 1, type = Message.Datatype.STRING)
    public final String app_version;
    @ProtoField(tag = 2, type = Message.Datatype.STRING)
    public final String os_version;
    @ProtoField(tag = 3, type = Message.Datatype.STRING)
    public final String model;

    public UserAgent(String app_version, String os_version, String model) {
        this.app_version = app_version;
        this.os_version = os_version;
        this.model = model;
    }

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof UserAgent)) {
            return false;
        }
        UserAgent o = (UserAgent) other;
        return equals(app_version, o.app_version) && equals(os_version, o.os_version) && equals(model, o.model);
    }

    @Override
    public int hashCode() {
        return java.util.Arrays.hashCode(new Object[]{app_version, os_version, model});
    }
}
