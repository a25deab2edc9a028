package com.didi.sdk.push;

/**
 * Which messages a push listener is registered for: a message type, or a push type within the
 * app push messages, packed into one long.
 */
public interface PushKey {

    long getKey();

    final class Builder {
        private long key;

        private Builder(long key) {
            this.key = key;
        }

        public static Builder forMsgType(int msgType) {
            return new Builder((long) msgType << 32);
        }

        public static Builder forPushType(int pushType) {
            return new Builder(pushType & 0xffffffffL);
        }

        public long build() {
            return key;
        }
    }

    final class Factory {
        private Factory() {
        }

        public static PushKey fromMsgType(int msgType) {
            return of(Builder.forMsgType(msgType).build());
        }

        public static PushKey fromPushType(int pushType) {
            return of(Builder.forPushType(pushType).build());
        }

        private static PushKey of(final long key) {
            return new PushKey() {
                @Override
                public long getKey() {
                    return key;
                }
            };
        }
    }
}
