/*
 * Stand-in for the transport protocol of the maker's network engine (not served): the push message envelope, a Wire message (type, payload and
 * the ids that go with them).
 */
package diditransreq.pb;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import okio.ByteString;

public final class PushMsg extends Message {

    @ProtoField(tag = 1, type = Message.Datatype.INT32)
    public final Integer type;
    @ProtoField(tag = 2, type = Message.Datatype.BYTES)
    public final ByteString payload;
    @ProtoField(tag = 3, type = Message.Datatype.INT64)
    public final Long msg_id;
    @ProtoField(tag = 4, type = Message.Datatype.INT64)
    public final Long activity_id;
    @ProtoField(tag = 5, type = Message.Datatype.INT64)
    public final Long task_id;
    @ProtoField(tag = 6, type = Message.Datatype.INT64)
    public final Long p_id;
    @ProtoField(tag = 7, type = Message.Datatype.INT32)
    public final Integer product;
    @ProtoField(tag = 8, type = Message.Datatype.BOOL)
    public final Boolean need_rsp;

    private PushMsg(Builder builder) {
        type = builder.type;
        payload = builder.payload;
        msg_id = builder.msg_id;
        activity_id = builder.activity_id;
        task_id = builder.task_id;
        p_id = builder.p_id;
        product = builder.product;
        need_rsp = builder.need_rsp;
        setBuilder(builder);
    }

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof PushMsg)) {
            return false;
        }
        PushMsg o = (PushMsg) other;
        return equals(type, o.type) && equals(payload, o.payload) && equals(msg_id, o.msg_id)
                && equals(activity_id, o.activity_id) && equals(task_id, o.task_id) && equals(p_id, o.p_id)
                && equals(product, o.product) && equals(need_rsp, o.need_rsp);
    }

    @Override
    public int hashCode() {
        // This stub recomputes the hash on every call with Arrays.hashCode, so its values differ
        // from a Wire-generated message's hash, which folds the fields with a multiplier of 37 and
        // caches the result.
        return java.util.Arrays.hashCode(new Object[]{type, payload, msg_id, activity_id, task_id, p_id, product, need_rsp});
    }

    public static final class Builder extends Message.Builder<PushMsg> {
        public Integer type;
        public ByteString payload;
        public Long msg_id;
        public Long activity_id;
        public Long task_id;
        public Long p_id;
        public Integer product;
        public Boolean need_rsp;

        public Builder type(Integer type) {
            this.type = type;
            return this;
        }

        public Builder payload(ByteString payload) {
            this.payload = payload;
            return this;
        }

        public Builder msg_id(Long msg_id) {
            this.msg_id = msg_id;
            return this;
        }

        public Builder activity_id(Long activity_id) {
            this.activity_id = activity_id;
            return this;
        }

        public Builder task_id(Long task_id) {
            this.task_id = task_id;
            return this;
        }

        public Builder p_id(Long p_id) {
            this.p_id = p_id;
            return this;
        }

        public Builder product(Integer product) {
            this.product = product;
            return this;
        }

        public Builder need_rsp(Boolean need_rsp) {
            this.need_rsp = need_rsp;
            return this;
        }

        @Override
        public PushMsg build() {
            return new PushMsg(this);
        }
    }
}
