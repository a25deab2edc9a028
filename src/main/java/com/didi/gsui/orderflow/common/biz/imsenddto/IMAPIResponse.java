/*
 * Wire protobuf response message carrying an error number, optional error text and a log id. It is
 * created either directly through the public constructor, which checks nothing, or through
 * Builder, whose build() requires errNo and logId to be non-null. equals and hashCode use all
 * three fields.
 */
package com.didi.gsui.orderflow.common.biz.imsenddto;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class IMAPIResponse extends Message {

    public static final Integer DEFAULT_ERRNO = 0;
    public static final String  DEFAULT_ERRMSG = "";
    public static final Long    DEFAULT_LOGID = 0L;

    @ProtoField(tag = 1, type = Datatype.INT32, label = Label.REQUIRED)
    public final Integer errNo;

    @ProtoField(tag = 2, type = Datatype.STRING)
    public final String errMsg;

    /**
     * A UINT64 is held in a signed Long, so wire values above Long.MAX_VALUE read as negative. For
     * example, 2^63 appears as Long.MIN_VALUE.
     */
    @ProtoField(tag = 3, type = Datatype.UINT64, label = Label.REQUIRED)
    public final Long logId;

    public IMAPIResponse(Integer errNo, String errMsg, Long logId) {
        this.errNo = errNo;
        this.errMsg = errMsg;
        this.logId = logId;
    }

    private IMAPIResponse(Builder builder) {
        this(builder.errNo, builder.errMsg, builder.logId);
        setBuilder(builder);
    }

    @Override
    public boolean equals(Object other) {
        if (other == this)
            return true;
        if (!(other instanceof IMAPIResponse))
            return false;
        IMAPIResponse o = (IMAPIResponse) other;
        return equals(this.errNo, o.errNo) && equals(this.errMsg, o.errMsg) && equals(this.logId, o.logId);
    }

    @Override
    public int hashCode() {
        // Cached like the other messages. Example: errNo 0, errMsg null and logId 5 give 0, then
        // 37*0+0 = 0, then 37*0+5 = 5. A total of 0, as when every field is zero or null, is never
        // cached and is recomputed on each call.
        int result = hashCode;
        if (result == 0) {
            result = errNo != null ? errNo.hashCode() : 0;
            result = 37 * result + (errMsg != null ? errMsg.hashCode() : 0);
            result = 37 * result + (logId != null ? logId.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    public static final class Builder extends Message.Builder<IMAPIResponse> {

        public Integer errNo;

        public String errMsg;

        public Long logId;

        public Builder() {
        }

        public Builder(IMAPIResponse message) {
            super(message);
            if (message == null)
                return;
            this.errNo = message.errNo;
            this.errMsg = message.errMsg;
            this.logId = message.logId;
        }

        public Builder errNo(Integer errNo) {
            this.errNo = errNo;
            return this;
        }

        public Builder errMsg(String errMsg) {
            this.errMsg = errMsg;
            return this;
        }

        public Builder logId(Long logId) {
            this.logId = logId;
            return this;
        }

        @Override
        public IMAPIResponse build() {
            checkRequiredFields();
            return new IMAPIResponse(this);
        }
    }

}
