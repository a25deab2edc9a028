/*
 * Holds one protobuf message for the Wire library, with three optional fields: an index, a point
 * and a road name. The fields are final and are set once, either by the public constructor or
 * through Builder.build, which copies the builder's values and then passes the builder to the Wire
 * base class. Equality and hashing cover all three fields, and the hash is cached in a field
 * inherited from the base class.
 */
package com.didi.map.sdk.proto.driver_gl;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class InterpretationSiteInfo extends Message {
    /**
     * These defaults are not written into the fields, so an unset field stays null.
     */
    public static final String DEFAULT_ROADNAME = "";
    public static final Integer DEFAULT_IDX = 0;

    /**
     * Tag numbers identify fields in encoded data, so changing one breaks compatibility with
     * messages already encoded.
     */
    @ProtoField(tag = 1, type = Message.Datatype.INT32)
    public final Integer idx;

    @ProtoField(tag = 2)
    public final DoublePoint point;

    @ProtoField(tag = 3, type = Message.Datatype.STRING)
    public final String roadName;

    public InterpretationSiteInfo(Integer idx, DoublePoint point, String roadName) {
        this.idx = idx;
        this.point = point;
        this.roadName = roadName;
    }

    private InterpretationSiteInfo(Builder builder) {
        this(builder.idx, builder.point, builder.roadName);
        // Runs after the field copy so the base class receives the builder that produced these
        // values.
        setBuilder(builder);
    }

    @Override // java.lang.Object
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof InterpretationSiteInfo)) {
            return false;
        }
        InterpretationSiteInfo interpretationSiteInfo = (InterpretationSiteInfo) obj;
        // The base class's two-argument equals is null-tolerant, so a null field matches only
        // another null.
        return equals(this.idx, interpretationSiteInfo.idx) && equals(this.point, interpretationSiteInfo.point) && equals(this.roadName, interpretationSiteInfo.roadName);
    }

    @Override // java.lang.Object
    public int hashCode() {
        // A zero cache means the hash has not been computed yet, so a true hash of 0 is recomputed
        // on each call.
        int i = this.hashCode;
        if (i != 0) {
            return i;
        }
        Integer num = this.idx;
        // For idx 2 with point and roadName null, the steps are 2*37=74, then (74+0)*37=2738, then
        // 2738+0=2738.
        int hashCode = (num != null ? num.hashCode() : 0) * 37;
        DoublePoint doublePoint = this.point;
        int hashCode2 = (hashCode + (doublePoint != null ? doublePoint.hashCode() : 0)) * 37;
        String str = this.roadName;
        int hashCode3 = hashCode2 + (str != null ? str.hashCode() : 0);
        this.hashCode = hashCode3;
        return hashCode3;
    }

    public static final class Builder extends Message.Builder<InterpretationSiteInfo> {
        public Integer idx;
        public DoublePoint point;
        public String roadName;

        public Builder() {
        }

        /**
         * A null source leaves every field null, which gives an empty builder.
         */
        public Builder(InterpretationSiteInfo interpretationSiteInfo) {
            super(interpretationSiteInfo);
            if (interpretationSiteInfo == null) {
                return;
            }
            this.idx = interpretationSiteInfo.idx;
            this.point = interpretationSiteInfo.point;
            this.roadName = interpretationSiteInfo.roadName;
        }

        public Builder idx(Integer num) {
            this.idx = num;
            return this;
        }

        public Builder point(DoublePoint doublePoint) {
            this.point = doublePoint;
            return this;
        }

        public Builder roadName(String str) {
            this.roadName = str;
            return this;
        }

        @Override // com.squareup.wire.Message.Builder
        public InterpretationSiteInfo build() {
            // Nothing is validated here, so any field may be null in the built message.
            return new InterpretationSiteInfo(this);
        }
    }
}
