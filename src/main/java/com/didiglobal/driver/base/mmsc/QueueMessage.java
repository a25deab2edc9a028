/*
 * Immutable message built through Builder. type selects the strategy and the queue order, key
 * selects the slot, and payload is what the slot shows. priority and duration are seconds used for
 * the display timer.
 */
package com.didiglobal.driver.base.mmsc;

public class QueueMessage {

    private int priority;
    private int duration; // second
    private String key;
    private int type;
    private Object payload;

    public int getPriority() {
        return priority;
    }

    public int getDuration() {
        return duration;
    }

    public String getKey() {
        // A null key is replaced by an empty string, so lookups never use a null key.
        if (key == null) key = "";
        return key;
    }

    public int getType() {
        return type;
    }

    public Object getPayload() {
        return payload;
    }

    private QueueMessage() {
    }

    private QueueMessage(Builder builder) {
        this.priority = builder.priority;
        this.duration = builder.duration;
        this.key = builder.key;
        this.payload = builder.payload;
        this.type = builder.type;
    }

    public static class Builder {
        /**
         * The default of -1 means the message is shown with no timer and stays until paused or
         * removed.
         */
        int priority = -1; // second
        int duration = 0; // second
        String key;
        int type = 0;
        Object payload;

        public Builder(String key) {
            this.key = key;
        }

        public Builder setPriority(int priority) {
            this.priority = priority;
            return this;
        }

        public Builder setDuration(int duration) {
            this.duration = duration;
            return this;
        }

        public Builder setPayload(Object payload) {
            this.payload = payload;
            return this;
        }

        public Builder setType(int type) {
            this.type = type;
            return this;
        }

        public QueueMessage build() {
            return new QueueMessage(this);
        }
    }
}
