package com.didi.map.sdk.proto.nav_gl;

import com.squareup.wire.Message;

/** A brief of one link (road piece) of a navigation route, as a route source hands them on; no caller reads its fields. */
public final class LinkBrief extends Message {

    private LinkBrief(Builder builder) {
        setBuilder(builder);
    }

    public static final class Builder extends Message.Builder<LinkBrief> {

        public Builder() {
        }

        @Override
        public LinkBrief build() {
            return new LinkBrief(this);
        }
    }
}
