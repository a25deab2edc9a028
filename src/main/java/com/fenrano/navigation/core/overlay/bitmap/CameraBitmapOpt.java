/*
 * Carries a bubble's asset name and id plus how many images CameraBitmapLoader should use; the
 * resource path appends a camera marker to the base string.
 */
package com.fenrano.navigation.core.overlay.bitmap;

import com.didi.map.base.bubble.BaseBubbleBitmapOpt;

public class CameraBitmapOpt extends BaseBubbleBitmapOpt {
    private final int imageCount;

    public CameraBitmapOpt(long id, String fileName, int count) {
        super(fileName, id);
        imageCount = count;
    }

    public int getImageCount() {
        return imageCount;
    }

    @Override
    public String getResourcePaths() {
        return super.toString() + "camera|";
    }
}
