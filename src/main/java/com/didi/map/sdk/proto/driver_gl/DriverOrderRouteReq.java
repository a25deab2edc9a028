/*
 * Immutable Wire message with twenty-five fields, made only through its Builder since the
 * constructor is private: the caller sets the fields it has with chained setters, then build
 * assigns each of them to the message in one step. Nested messages (the start and end points and
 * the track) are held by reference, and their own fields are final. routeEngineReqPack carries an
 * already encoded request as raw bytes that this class never reads. All fields are boxed, so any
 * field that is not set is null.
 */
package com.didi.map.sdk.proto.driver_gl;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;
import okio.ByteString;

/** The driver's route request for an order (share-track event type 4): the driver, the start fix and the end point, the order and its stage, the route engine's request and the recent track. */
public final class DriverOrderRouteReq extends Message {
    /**
     * ticket is a plain string field; nothing here checks whether it is empty.
     */
    @ProtoField(tag = 1, type = Message.Datatype.STRING)
    public final String ticket;
    @ProtoField(tag = 2, type = Message.Datatype.STRING)
    public final String phoneNum;
    /**
     * driverId is INT64, so an id above 2147483647 still fits; the phone number stays a string and
     * is written as given.
     */
    @ProtoField(tag = 3, type = Message.Datatype.INT64)
    public final Long driverId;
    @ProtoField(tag = 4, type = Message.Datatype.STRING)
    public final String traverId;
    @ProtoField(tag = 5, type = Message.Datatype.INT32)
    public final Integer travelMode;
    @ProtoField(tag = 6)
    public final DoublePoint startPoint;
    /**
     * These three INT32 fields sit next to startPoint, which has its own accuracy, direction and
     * speed fields in DoublePoint; this class never fills one from the other, so the caller
     * decides which set it sends.
     */
    @ProtoField(tag = 7, type = Message.Datatype.INT32)
    public final Integer startPointAccuracy;
    @ProtoField(tag = 8, type = Message.Datatype.INT32)
    public final Integer startPointDirection;
    @ProtoField(tag = 9, type = Message.Datatype.INT32)
    public final Integer startPointSpeed;
    @ProtoField(tag = 10)
    public final DoublePoint endPoint;
    /**
     * Nothing here checks or defaults eventType, so a request built without calling eventType(...)
     * leaves it null.
     */
    @ProtoField(tag = 11, type = Message.Datatype.INT32)
    public final Integer eventType;
    @ProtoField(tag = 12, type = Message.Datatype.INT64)
    public final Long timestamp;
    @ProtoField(tag = 13, type = Message.Datatype.STRING)
    public final String orderId;
    /**
     * bizType, orderStage and countryId are INT32 codes with no range check here.
     */
    @ProtoField(tag = 14, type = Message.Datatype.INT32)
    public final Integer bizType;
    @ProtoField(tag = 15, type = Message.Datatype.INT32)
    public final Integer orderStage;
    @ProtoField(tag = 16, type = Message.Datatype.INT32)
    public final Integer countryId;
    @ProtoField(tag = 17, type = Message.Datatype.STRING)
    public final String productId;
    @ProtoField(tag = 18, type = Message.Datatype.STRING)
    public final String imei;
    /**
     * BYTES field holding an already serialized request as an okio ByteString; it is written
     * length-prefixed and unchanged, so its inner format is set by whoever packed it.
     */
    @ProtoField(tag = 19, type = Message.Datatype.BYTES)
    public final ByteString routeEngineReqPack;
    @ProtoField(tag = 20, type = Message.Datatype.STRING)
    public final String version;
    @ProtoField(tag = 21, type = Message.Datatype.STRING)
    public final String sdkmaptype;
    /**
     * curRouteId is INT64, like routeId in the periodic upload.
     */
    @ProtoField(tag = 22, type = Message.Datatype.INT64)
    public final Long curRouteId;
    @ProtoField(tag = 23, type = Message.Datatype.STRING)
    public final String didiVersion;
    /**
     * A boxed Boolean: null means the field was never set, which the Java object tells apart from
     * false.
     */
    @ProtoField(tag = 24, type = Message.Datatype.BOOL)
    public final Boolean noNeedGeo;
    /**
     * Nested message holding the recent track, encoded inside this request as one length-delimited
     * field.
     */
    @ProtoField(tag = 25)
    public final HisTraj trajs;

    private DriverOrderRouteReq(Builder builder) {
        this.ticket = builder.ticket;
        this.phoneNum = builder.phoneNum;
        this.driverId = builder.driverId;
        this.traverId = builder.traverId;
        this.travelMode = builder.travelMode;
        this.startPoint = builder.startPoint;
        // Fields are assigned in tag order; a field added to the Builder must also be assigned
        // here, or the message keeps it null.
        this.startPointAccuracy = builder.startPointAccuracy;
        this.startPointDirection = builder.startPointDirection;
        this.startPointSpeed = builder.startPointSpeed;
        this.endPoint = builder.endPoint;
        this.eventType = builder.eventType;
        this.timestamp = builder.timestamp;
        this.orderId = builder.orderId;
        this.bizType = builder.bizType;
        this.orderStage = builder.orderStage;
        this.countryId = builder.countryId;
        this.productId = builder.productId;
        this.imei = builder.imei;
        this.routeEngineReqPack = builder.routeEngineReqPack;
        this.version = builder.version;
        this.sdkmaptype = builder.sdkmaptype;
        this.curRouteId = builder.curRouteId;
        this.didiVersion = builder.didiVersion;
        this.noNeedGeo = builder.noNeedGeo;
        this.trajs = builder.trajs;
        setBuilder(builder);
    }

    /**
     * Each setter stores its argument and returns this builder, so calls chain; none of them
     * checks its value, and calling one twice keeps the last value.
     */
    public static final class Builder extends Message.Builder<DriverOrderRouteReq> {
        public String ticket;
        public String phoneNum;
        public Long driverId;
        public String traverId;
        public Integer travelMode;
        public DoublePoint startPoint;
        public Integer startPointAccuracy;
        public Integer startPointDirection;
        public Integer startPointSpeed;
        public DoublePoint endPoint;
        public Integer eventType;
        public Long timestamp;
        public String orderId;
        public Integer bizType;
        public Integer orderStage;
        public Integer countryId;
        public String productId;
        public String imei;
        public ByteString routeEngineReqPack;
        public String version;
        public String sdkmaptype;
        public Long curRouteId;
        public String didiVersion;
        public Boolean noNeedGeo;
        public HisTraj trajs;

        public Builder() {
        }

        public Builder ticket(String ticket) {
            this.ticket = ticket;
            return this;
        }

        public Builder phoneNum(String phoneNum) {
            this.phoneNum = phoneNum;
            return this;
        }

        public Builder driverId(Long driverId) {
            this.driverId = driverId;
            return this;
        }

        public Builder traverId(String traverId) {
            this.traverId = traverId;
            return this;
        }

        public Builder travelMode(Integer travelMode) {
            this.travelMode = travelMode;
            return this;
        }

        /**
         * Only the reference is kept, so the DoublePoint passed here becomes part of every request
         * built from this builder.
         */
        public Builder startPoint(DoublePoint startPoint) {
            this.startPoint = startPoint;
            return this;
        }

        public Builder startPointAccuracy(Integer startPointAccuracy) {
            this.startPointAccuracy = startPointAccuracy;
            return this;
        }

        public Builder startPointDirection(Integer startPointDirection) {
            this.startPointDirection = startPointDirection;
            return this;
        }

        public Builder startPointSpeed(Integer startPointSpeed) {
            this.startPointSpeed = startPointSpeed;
            return this;
        }

        public Builder endPoint(DoublePoint endPoint) {
            this.endPoint = endPoint;
            return this;
        }

        public Builder eventType(Integer eventType) {
            this.eventType = eventType;
            return this;
        }

        public Builder timestamp(Long timestamp) {
            this.timestamp = timestamp;
            return this;
        }

        public Builder orderId(String orderId) {
            this.orderId = orderId;
            return this;
        }

        public Builder bizType(Integer bizType) {
            this.bizType = bizType;
            return this;
        }

        public Builder orderStage(Integer orderStage) {
            this.orderStage = orderStage;
            return this;
        }

        public Builder countryId(Integer countryId) {
            this.countryId = countryId;
            return this;
        }

        public Builder productId(String productId) {
            this.productId = productId;
            return this;
        }

        public Builder imei(String imei) {
            this.imei = imei;
            return this;
        }

        /**
         * Stores the ByteString as given; no size limit is applied here.
         */
        public Builder routeEngineReqPack(ByteString routeEngineReqPack) {
            this.routeEngineReqPack = routeEngineReqPack;
            return this;
        }

        public Builder version(String version) {
            this.version = version;
            return this;
        }

        public Builder sdkmaptype(String sdkmaptype) {
            this.sdkmaptype = sdkmaptype;
            return this;
        }

        public Builder curRouteId(Long curRouteId) {
            this.curRouteId = curRouteId;
            return this;
        }

        public Builder didiVersion(String didiVersion) {
            this.didiVersion = didiVersion;
            return this;
        }

        public Builder noNeedGeo(Boolean noNeedGeo) {
            this.noNeedGeo = noNeedGeo;
            return this;
        }

        /**
         * The HisTraj is kept by reference; build it completely before passing it, since its
         * fields are final and cannot change afterwards.
         */
        public Builder trajs(HisTraj trajs) {
            this.trajs = trajs;
            return this;
        }

        @Override
        public DriverOrderRouteReq build() {
            // Creates a new request from the builder's current values; the builder can be reused,
            // and changing it later does not alter requests already built.
            return new DriverOrderRouteReq(this);
        }
    }
}
