/*
 * Holds a single repeated field of peer coordinate entries. A caller fills a Builder, and build()
 * passes it to the private constructor, which takes the list and then hands the builder to
 * setBuilder. The message has no setters, so a changed message needs a new Builder.
 */
package com.didichuxing.driver.sdk.push.protobuf;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

/**
 * The coordinate server's push of the orders whose pick-up point the driver has reached, a Wire message.
 */
public final class CdntSvrDownReq extends Message {

    /**
     * An empty list that readers can fall back to when no entries are present.
     */
    public static final List<PeerCoordinateInfo> DEFAULT_PEER_COORDINATE_INFOS = Collections.emptyList();

    /**
     * REPEATED lets the tag occur many times in the bytes, one PeerCoordinateInfo each, and they
     * are gathered into this one list.
     */
    @ProtoField(tag = 1, label = Message.Label.REPEATED, messageType = PeerCoordinateInfo.class)
    public final List<PeerCoordinateInfo> peer_coordinate_infos;

    private CdntSvrDownReq(Builder builder) {
        // immutableCopyOf comes from the Wire Message base. The field is final, so the list
        // reference can't be swapped after construction.
        peer_coordinate_infos = immutableCopyOf(builder.peer_coordinate_infos);
        setBuilder(builder);
    }

    public static final class Builder extends Message.Builder<CdntSvrDownReq> {
        public List<PeerCoordinateInfo> peer_coordinate_infos;

        public Builder peer_coordinate_infos(List<PeerCoordinateInfo> peer_coordinate_infos) {
            this.peer_coordinate_infos = peer_coordinate_infos;
            return this;
        }

        @Override
        public CdntSvrDownReq build() {
            return new CdntSvrDownReq(this);
        }
    }
}
