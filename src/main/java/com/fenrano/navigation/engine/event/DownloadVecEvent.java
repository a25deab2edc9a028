package com.fenrano.navigation.engine.event;

/**
 * Vector data of an enlarged intersection to fetch: posted to the url with the given body and
 * kept under the key.
 */
public class DownloadVecEvent extends NaviEvent {
    private final String url;
    private final String key;
    private final byte[] data;

    public DownloadVecEvent(String url, String key, byte[] data) {
        this.url = url;
        this.key = key;
        this.data = data;
    }

    public String getUrl() {
        return url;
    }

    public String getKey() {
        return key;
    }

    public byte[] getData() {
        return data;
    }
}
