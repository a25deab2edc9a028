package com.fenrano.navigation.engine.event;

import java.util.List;

/**
 * Enlarged intersection pictures to fetch ahead of time.
 */
public class DownloadEvent extends NaviEvent {
    private final List<String> urls;

    public DownloadEvent(List<String> urls) {
        this.urls = urls;
    }

    public List<String> getUrls() {
        return urls;
    }
}
