/*
 * Wire protobuf request message that wraps one IMBody together with caller and client data:
 * opType, imToken, deviceId, uid, product, appVersion, dataVersion, source and oraToken. Callers
 * fill an IMAPIRequest.Builder. Its build() first enforces the three required fields (product,
 * body, oraToken), then copies every builder field into the immutable message through the private
 * constructor. equals and hashCode cover all ten fields, including the nested body, so two
 * requests match only when their bodies match too.
 */
package com.didi.gsui.orderflow.common.biz.imsenddto;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class IMAPIRequest extends Message {

    /**
     * Defaults for unset fields, following the Wire convention. Nothing in this class applies
     * them, so an unset field stays null and does not take these values.
     */
    public static final Integer DEFAULT_OPTYPE = 0;
    public static final String  DEFAULT_IMTOKEN = "";
    public static final String  DEFAULT_DEVICEID = "";
    public static final Long    DEFAULT_UID = 0L;
    public static final Integer DEFAULT_PRODUCT = 0;
    public static final String  DEFAULT_APPVERSION = "";
    public static final String  DEFAULT_DATAVERSION = "";
    public static final String  DEFAULT_SOURCE = "";
    public static final String  DEFAULT_ORATOKEN = "";

    @ProtoField(tag = 1, type = Datatype.INT32)
    public final Integer opType;

    @ProtoField(tag = 2, type = Datatype.STRING)
    public final String imToken;

    @ProtoField(tag = 3, type = Datatype.STRING)
    public final String deviceId;

    @ProtoField(tag = 4, type = Datatype.INT64)
    public final Long uid;

    /**
     * product, body and oraToken are the required fields. build() fails when any of them is null,
     * but the public constructor does not check.
     */
    @ProtoField(tag = 5, type = Datatype.INT32, label = Label.REQUIRED)
    public final Integer product;

    @ProtoField(tag = 6, type = Datatype.STRING)
    public final String appVersion;

    @ProtoField(tag = 7, type = Datatype.STRING)
    public final String dataVersion;

    @ProtoField(tag = 8, type = Datatype.STRING)
    public final String source;

    /**
     * With no type attribute, the datatype defaults to a message, so body is encoded as a nested
     * IMBody.
     */
    @ProtoField(tag = 9, label = Label.REQUIRED)
    public final IMBody body;

    @ProtoField(tag = 10, type = Datatype.STRING, label = Label.REQUIRED)
    public final String oraToken;

    /**
     * Assigns every argument as is, with no defaults and no null checks, so it can create a
     * request that build() would reject.
     */
    public IMAPIRequest(Integer opType, String imToken, String deviceId, Long uid, Integer product, String appVersion, String dataVersion, String source, IMBody body, String oraToken) {
        this.opType = opType;
        this.imToken = imToken;
        this.deviceId = deviceId;
        this.uid = uid;
        this.product = product;
        this.appVersion = appVersion;
        this.dataVersion = dataVersion;
        this.source = source;
        this.body = body;
        this.oraToken = oraToken;
    }

    /**
     * After the fields are copied, setBuilder hands the builder's remaining state, such as unknown
     * fields, to the Message base.
     */
    private IMAPIRequest(Builder builder) {
        this(builder.opType, builder.imToken, builder.deviceId, builder.uid, builder.product, builder.appVersion, builder.dataVersion, builder.source, builder.body, builder.oraToken);
        setBuilder(builder);
    }

    @Override
    public boolean equals(Object other) {
        if (other == this)
            return true;
        if (!(other instanceof IMAPIRequest))
            return false;
        IMAPIRequest o = (IMAPIRequest) other;
        // Uses the base class's null-safe equals helper, so two null fields compare equal; body is
        // compared through IMBody.equals, field by field.
        return equals(this.opType, o.opType) && equals(this.imToken, o.imToken) && equals(this.deviceId, o.deviceId) && equals(this.uid, o.uid) && equals(this.product, o.product) && equals(this.appVersion, o.appVersion) && equals(this.dataVersion, o.dataVersion) && equals(this.source, o.source) && equals(this.body, o.body) && equals(this.oraToken, o.oraToken);
    }

    @Override
    public int hashCode() {
        // Combines the ten fields in declaration order with multiplier 37, treating null as 0, and
        // caches the result; int overflow simply wraps. Example: with only product = 1 set, the
        // five later steps give 1*37^5 = 69343957.
        int result = hashCode;
        if (result == 0) {
            result = opType != null ? opType.hashCode() : 0;
            result = 37 * result + (imToken != null ? imToken.hashCode() : 0);
            result = 37 * result + (deviceId != null ? deviceId.hashCode() : 0);
            result = 37 * result + (uid != null ? uid.hashCode() : 0);
            result = 37 * result + (product != null ? product.hashCode() : 0);
            result = 37 * result + (appVersion != null ? appVersion.hashCode() : 0);
            result = 37 * result + (dataVersion != null ? dataVersion.hashCode() : 0);
            result = 37 * result + (source != null ? source.hashCode() : 0);
            result = 37 * result + (body != null ? body.hashCode() : 0);
            result = 37 * result + (oraToken != null ? oraToken.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    public static final class Builder extends Message.Builder<IMAPIRequest> {

        public Integer opType;

        public String imToken;

        public String deviceId;

        public Long uid;

        public Integer product;

        public String appVersion;

        public String dataVersion;

        public String source;

        public IMBody body;

        public String oraToken;

        public Builder() {
        }

        /**
         * Copies each field reference from an existing request so a caller can change one field
         * and rebuild. Beyond super(message), a null message leaves every field null.
         */
        public Builder(IMAPIRequest message) {
            super(message);
            if (message == null)
                return;
            this.opType = message.opType;
            this.imToken = message.imToken;
            this.deviceId = message.deviceId;
            this.uid = message.uid;
            this.product = message.product;
            this.appVersion = message.appVersion;
            this.dataVersion = message.dataVersion;
            this.source = message.source;
            this.body = message.body;
            this.oraToken = message.oraToken;
        }

        public Builder opType(Integer opType) {
            this.opType = opType;
            return this;
        }

        public Builder imToken(String imToken) {
            this.imToken = imToken;
            return this;
        }

        public Builder deviceId(String deviceId) {
            this.deviceId = deviceId;
            return this;
        }

        public Builder uid(Long uid) {
            this.uid = uid;
            return this;
        }

        public Builder product(Integer product) {
            this.product = product;
            return this;
        }

        public Builder appVersion(String appVersion) {
            this.appVersion = appVersion;
            return this;
        }

        public Builder dataVersion(String dataVersion) {
            this.dataVersion = dataVersion;
            return this;
        }

        public Builder source(String source) {
            this.source = source;
            return this;
        }

        public Builder body(IMBody body) {
            this.body = body;
            return this;
        }

        public Builder oraToken(String oraToken) {
            this.oraToken = oraToken;
            return this;
        }

        /**
         * checkRequiredFields fails when product, body or oraToken is still null. Otherwise the
         * private constructor snapshots the current values, so later setter calls on this builder
         * do not change the built request.
         */
        @Override
        public IMAPIRequest build() {
            checkRequiredFields();
            return new IMAPIRequest(this);
        }
    }

}
