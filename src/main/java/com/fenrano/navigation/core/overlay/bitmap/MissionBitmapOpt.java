/*
 * Records how many asset files a mission bubble uses, which the mission bitmap loader reads to
 * pick its one-file or two-file path.
 */
package com.fenrano.navigation.core.overlay.bitmap;

import com.didi.map.base.bubble.BaseBubbleBitmapOpt;

public class MissionBitmapOpt extends BaseBubbleBitmapOpt {

    private final int fileCount;

    public MissionBitmapOpt(long id, String fileName, int fileCount) {
        super(fileName, id);
        this.fileCount = fileCount;
    }

    public int getFileCount() {
        return fileCount;
    }

    @Override
    public String getResourcePaths() {
        return super.toString() + "mission bitmap|";
    }
}
