/*
 * Carries the fields of one push message, built through PushMessageBuilder. Callers chain setters
 * on the builder, each of which returns the builder, and then build passes the builder to the
 * constructor, which copies every field across. The message exposes only getters, so its fields
 * keep the values read at construction, though the data array is shared by reference. Any field
 * left unset on the builder keeps the Java default: null for strings, the user agent and the
 * array, and 0 for numbers.
 */
package com.didi.sdk.push;

import com.didi.sdk.protobuf.UserAgent;

public class PushMessage {
    private String token;
    private int type;
    private int code;
    private String title;
    private String content;
    private UserAgent userAgent;
    private long startTime;
    private long endTime;
    private int priority;
    private int retryCount;
    private String channel;
    private int flag;
    private int status;
    private String extra;
    private String appId;
    private String sign;
    private byte[] data;

    /**
     * Public, so a builder can also be passed directly; values are read at this moment, so later
     * builder changes do not reach this message, except edits to the shared data array.
     */
    public PushMessage(PushMessageBuilder builder) {
        this.token = builder.token;
        this.type = builder.type;
        this.code = builder.code;
        this.title = builder.title;
        this.content = builder.content;
        // Copies the reference only; the UserAgent object is shared with the builder.
        this.userAgent = builder.userAgent;
        this.startTime = builder.startTime;
        this.endTime = builder.endTime;
        this.priority = builder.priority;
        this.retryCount = builder.retryCount;
        this.channel = builder.channel;
        this.flag = builder.flag;
        this.status = builder.status;
        this.extra = builder.extra;
        this.appId = builder.appId;
        this.sign = builder.sign;
        // Stores the same array the builder holds, so writes to that array by whoever supplied it
        // show up in getData.
        this.data = builder.data;
    }

    public String getToken() {
        return token;
    }

    public int getType() {
        return type;
    }

    public int getCode() {
        return code;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public UserAgent getUserAgent() {
        return userAgent;
    }

    public long getStartTime() {
        return startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public int getPriority() {
        return priority;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public String getChannel() {
        return channel;
    }

    public int getFlag() {
        return flag;
    }

    public int getStatus() {
        return status;
    }

    public String getExtra() {
        return extra;
    }

    public String getAppId() {
        return appId;
    }

    public String getSign() {
        return sign;
    }

    /**
     * The message's bytes as they came over the push connection.
     */
    public byte[] getData() {
        // Returns the stored array itself, so callers that modify it change what every later
        // caller sees.
        return data;
    }

    /**
     * Builders can be reused: each build call makes a new message from the builder's current
     * values, e.g. setting a new token between two builds yields two messages that differ only in
     * token.
     */
    public static final class PushMessageBuilder {
        private String token;
        private int type;
        private int code;
        private String title;
        private String content;
        private UserAgent userAgent;
        private long startTime;
        private long endTime;
        private int priority;
        private int retryCount;
        private String channel;
        private int flag;
        private int status;
        private String extra;
        private String appId;
        private String sign;
        private byte[] data;

        /**
         * Each setter stores its value as given, with no null or range check, and returns this for
         * chaining.
         */
        public PushMessageBuilder setToken(String token) {
            this.token = token;
            return this;
        }

        public PushMessageBuilder setType(int type) {
            this.type = type;
            return this;
        }

        public PushMessageBuilder setCode(int code) {
            this.code = code;
            return this;
        }

        public PushMessageBuilder setTitle(String title) {
            this.title = title;
            return this;
        }

        public PushMessageBuilder setContent(String content) {
            this.content = content;
            return this;
        }

        public PushMessageBuilder setUserAgent(UserAgent userAgent) {
            this.userAgent = userAgent;
            return this;
        }

        /**
         * Nothing here ties startTime to endTime, so an end before the start is accepted.
         */
        public PushMessageBuilder setStartTime(long startTime) {
            this.startTime = startTime;
            return this;
        }

        public PushMessageBuilder setEndTime(long endTime) {
            this.endTime = endTime;
            return this;
        }

        public PushMessageBuilder setPriority(int priority) {
            this.priority = priority;
            return this;
        }

        public PushMessageBuilder setRetryCount(int retryCount) {
            this.retryCount = retryCount;
            return this;
        }

        public PushMessageBuilder setChannel(String channel) {
            this.channel = channel;
            return this;
        }

        public PushMessageBuilder setFlag(int flag) {
            this.flag = flag;
            return this;
        }

        public PushMessageBuilder setStatus(int status) {
            this.status = status;
            return this;
        }

        public PushMessageBuilder setExtra(String extra) {
            this.extra = extra;
            return this;
        }

        public PushMessageBuilder setAppId(String appId) {
            this.appId = appId;
            return this;
        }

        public PushMessageBuilder setSign(String sign) {
            this.sign = sign;
            return this;
        }

        /**
         * Keeps the caller's array rather than a copy; see the note on the constructor.
         */
        public PushMessageBuilder setData(byte[] data) {
            this.data = data;
            return this;
        }

        /**
         * Produces a new message on every call.
         */
        public PushMessage build() {
            return new PushMessage(this);
        }
    }
}
