package com.didi.sdk.push;

/**
 * Hears the outcome of a request sent over the push connection.
 */
public interface RequestCallback {

    void onResponse(Response response);

    final class Response {
        private final int code;
        private final int type;
        private final int tag;

        public Response(int code, int type, int tag) {
            this.code = code;
            this.type = type;
            this.tag = tag;
        }

        public int getCode() {
            return code;
        }

        public int getType() {
            return type;
        }

        public int getTag() {
            return tag;
        }
    }
}
