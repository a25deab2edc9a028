package com.didi.trackupload.sdk.storage;

/**
 * A business (client tag) whose locations are being tracked, and from when.
 */
public class BizNodeEntity {

    private final String clientTag;
    private final long startTime;

    public BizNodeEntity(String clientTag, long startTime) {
        this.clientTag = clientTag;
        this.startTime = startTime;
    }

    public String getClientTag() {
        return clientTag;
    }

    public long getStartTime() {
        return startTime;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof BizNodeEntity && ((BizNodeEntity) other).clientTag.equals(clientTag);
    }

    @Override
    public int hashCode() {
        return clientTag.hashCode();
    }
}
