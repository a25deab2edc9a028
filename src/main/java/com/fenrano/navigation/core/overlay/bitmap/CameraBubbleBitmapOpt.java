/*
 * Holds the settings for one camera bubble image: a name, level, width, image path and index, plus
 * arrays of file names, sizes and offsets, each read and replaced through a getter and setter
 * pair. The constructor passes the type string and id on to the base options class.
 */
package com.fenrano.navigation.core.overlay.bitmap;

import com.didi.map.base.bubble.BaseBubbleBitmapOpt;

public class CameraBubbleBitmapOpt extends BaseBubbleBitmapOpt {

    private String name;
    private int level;
    /**
     * The setters store array references as given, so a caller that later edits an array changes
     * what the matching getter returns.
     */
    private String[] fileNames;
    private int[] sizes;
    private int width;

    private String imagePath;
    private int[] offsets;
    private int index;

    public CameraBubbleBitmapOpt(long id, String type) {
        super(type, id);
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public String[] getFileNames() {
        return fileNames;
    }

    public void setFileNames(String[] fileNames) {
        this.fileNames = fileNames;
    }

    public int[] getSizes() {
        return sizes;
    }

    public void setSizes(int[] sizes) {
        this.sizes = sizes;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public int[] getOffsets() {
        return offsets;
    }

    public void setOffsets(int[] offsets) {
        this.offsets = offsets;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    /**
     * The result is the base class's toString text followed by the literal "camera|".
     */
    @Override
    public String getResourcePaths() {
        return super.toString() + "camera|";
    }
}
