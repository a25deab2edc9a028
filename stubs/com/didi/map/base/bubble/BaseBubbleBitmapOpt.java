package com.didi.map.base.bubble;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for the DiDi map SDK's renderer (a renderer that is not rebuilt): what a bubble's bitmap is made from: the key of its loader, the bubble and the asset files. */
public abstract class BaseBubbleBitmapOpt {
    private final String loaderKey;
    private final long bubbleId;
    private final List<String> fileNames = new ArrayList<>();

    protected BaseBubbleBitmapOpt(String loaderKey, long bubbleId) {
        this.loaderKey = loaderKey;
        this.bubbleId = bubbleId;
    }

    public String getLoaderKey() {
        return loaderKey;
    }

    public void setFileNams(List<String> names) {
        fileNames.clear();
        if (names != null) {
            fileNames.addAll(names);
        }
    }

    public String getFileName(int index) {
        return index >= 0 && index < fileNames.size() ? fileNames.get(index) : null;
    }

    /** A key of what the bitmap is made from; the same key means the same bitmap. */
    public abstract String getResourcePaths();

    @Override
    public String toString() {
        return loaderKey + "|" + bubbleId + "|" + fileNames + "|";
    }
}
