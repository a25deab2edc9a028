/*
 * Immutable Wire message for a batch of past fixes, made through its Builder. The setters store
 * each list after checkForNulls, and the private constructor passes each list through
 * immutableCopyOf, while the nested DiffGeoPoints is kept by reference. The lists are separate
 * fields, so nothing here checks that they have the same length or line up with the points in
 * historyTraj.
 */
package com.didi.map.sdk.proto.driver_gl;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;
import java.util.List;

/** The driver's recent fixes: their track as difference-coded points and each fix's accuracy, direction, speed, time in seconds and source. */
public final class HisTraj extends Message {
    /**
     * PACKED writes a list as one length-delimited field: ten accuracies are 40 bytes of floats
     * plus one key byte and one length byte, 42 in all.
     */
    @ProtoField(tag = 1, type = Message.Datatype.FLOAT, label = Message.Label.PACKED)
    public final List<Float> hisAccuracy;
    @ProtoField(tag = 2, type = Message.Datatype.INT32, label = Message.Label.PACKED)
    public final List<Integer> hisDirection;
    @ProtoField(tag = 3, type = Message.Datatype.INT32, label = Message.Label.PACKED)
    public final List<Integer> hisSpeed;
    @ProtoField(tag = 4, type = Message.Datatype.INT64, label = Message.Label.PACKED)
    public final List<Long> hisTimestamp;
    @ProtoField(tag = 5)
    public final DiffGeoPoints historyTraj;
    /**
     * Unlike the other lists, this one is REPEATED and not PACKED, so each source is written as
     * its own key and value, two bytes per fix.
     */
    @ProtoField(tag = 6, type = Message.Datatype.ENUM, label = Message.Label.REPEATED)
    public final List<LocationSource> hisLocationSource;

    private HisTraj(Builder builder) {
        this.hisAccuracy = immutableCopyOf(builder.hisAccuracy);
        this.hisDirection = immutableCopyOf(builder.hisDirection);
        this.hisSpeed = immutableCopyOf(builder.hisSpeed);
        this.hisTimestamp = immutableCopyOf(builder.hisTimestamp);
        this.historyTraj = builder.historyTraj;
        this.hisLocationSource = immutableCopyOf(builder.hisLocationSource);
        setBuilder(builder);
    }

    public static final class Builder extends Message.Builder<HisTraj> {
        public List<Float> hisAccuracy;
        public List<Integer> hisDirection;
        public List<Integer> hisSpeed;
        public List<Long> hisTimestamp;
        public DiffGeoPoints historyTraj;
        public List<LocationSource> hisLocationSource;

        public Builder() {
        }

        public Builder hisAccuracy(List<Float> hisAccuracy) {
            // The list is checked by checkForNulls as it is set, before build.
            this.hisAccuracy = checkForNulls(hisAccuracy);
            return this;
        }

        public Builder hisDirection(List<Integer> hisDirection) {
            this.hisDirection = checkForNulls(hisDirection);
            return this;
        }

        public Builder hisSpeed(List<Integer> hisSpeed) {
            this.hisSpeed = checkForNulls(hisSpeed);
            return this;
        }

        public Builder hisTimestamp(List<Long> hisTimestamp) {
            this.hisTimestamp = checkForNulls(hisTimestamp);
            return this;
        }

        public Builder historyTraj(DiffGeoPoints historyTraj) {
            this.historyTraj = historyTraj;
            return this;
        }

        public Builder hisLocationSource(List<LocationSource> hisLocationSource) {
            this.hisLocationSource = checkForNulls(hisLocationSource);
            return this;
        }

        @Override
        public HisTraj build() {
            // build can be called more than once; each call makes a new HisTraj from the builder's
            // current lists.
            return new HisTraj(this);
        }
    }
}
