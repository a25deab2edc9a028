package com.didi.sdk.push;

/**
 * A request sent over the push connection: its type, extra header bytes, tag, body and whether
 * the body is encrypted.
 */
public final class PushRequest {

    private final int type;
    private final byte[] extra;
    private final int tag;
    private final byte[] data;
    private final boolean encrypt;

    private PushRequest(Builder builder) {
        type = builder.type;
        extra = builder.extra;
        tag = builder.tag;
        data = builder.data;
        encrypt = builder.encrypt;
    }

    public int getType() {
        return type;
    }

    public byte[] getExtra() {
        return extra;
    }

    public int getTag() {
        return tag;
    }

    public byte[] getData() {
        return data;
    }

    public boolean isEncrypt() {
        return encrypt;
    }

    public static final class Builder {
        private int type;
        private byte[] extra;
        private int tag;
        private byte[] data;
        private boolean encrypt;

        public Builder setType(int type) {
            this.type = type;
            return this;
        }

        public Builder setExtra(byte[] extra) {
            this.extra = extra;
            return this;
        }

        public Builder setTag(int tag) {
            this.tag = tag;
            return this;
        }

        public Builder setData(byte[] data) {
            this.data = data;
            return this;
        }

        public Builder setEncrypt(boolean encrypt) {
            this.encrypt = encrypt;
            return this;
        }

        public PushRequest build() {
            return new PushRequest(this);
        }
    }
}
