/*
 * Stand-in for the maker's gallery library's EXIF tag (not served): id, directory, type, count and
 * value.
 */
package com.didichuxing.gallery.exif;

/**
 * Keeps a tag's fields; getValueAsRational ignores its index, giving the value only when it is an
 * ExifRational.
 */
public class ExifTag {
    private final short tagId;
    private final int ifd;
    private final short dataType;
    private final Object value;

    public ExifTag(short tagId, int ifd, short dataType, Object value) {
        this.tagId = tagId;
        this.ifd = ifd;
        this.dataType = dataType;
        this.value = value;
    }

    public short getTagId() {
        return tagId;
    }

    public int getIfd() {
        return ifd;
    }

    public short getDataType() {
        return dataType;
    }

    public int getComponentCount() {
        return value instanceof byte[] ? ((byte[]) value).length : 1;
    }

    public Object getValue() {
        return value;
    }

    public String getValueAsString() {
        return value instanceof byte[] ? new String((byte[]) value) : String.valueOf(value);
    }

    public ExifRational getValueAsRational(long index) {
        return value instanceof ExifRational ? (ExifRational) value : null;
    }
}
