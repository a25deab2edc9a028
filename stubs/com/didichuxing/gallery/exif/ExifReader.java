/*
 * Stand-in for the maker's gallery library's EXIF reader and writer (not served): a plain
 * stand-in that finds no tags in what it reads and writes the image bytes it is given unchanged.
 */
package com.didichuxing.gallery.exif;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class ExifReader {

    public static final int TAG_USER_COMMENT = 0x9286;

    private List<ExifTag> tags = new ArrayList<>();

    public void readExif(InputStream in) throws IOException {
        tags = new ArrayList<>();
    }

    public List<ExifTag> getAllTags() {
        return tags;
    }

    public ExifTag buildTag(int tagId, int ifd, Object value) {
        return new ExifTag((short) tagId, ifd, (short) 7, value);
    }

    public void setTags(List<ExifTag> newTags) {
        tags = new ArrayList<>(newTags);
    }

    public void writeExif(byte[] jpeg, OutputStream out) throws IOException {
        out.write(jpeg);
    }
}
