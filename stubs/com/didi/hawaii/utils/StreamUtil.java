package com.didi.hawaii.utils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/** Stand-in for the navigation SDK's stream helpers (outside code that no registry serves). */
public final class StreamUtil {
    private StreamUtil() {
    }

    /** Reads the stream to its end and closes it; null when reading fails. */
    public static byte[] readBytes(InputStream in) {
        try (InputStream input = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = input.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } catch (IOException e) {
            return null;
        }
    }

    /** Writes (or appends) the data to the file; the bytes written, 0 when it fails. */
    public static int writeToFile(byte[] data, String path, boolean append) {
        if (data == null || path == null) {
            return 0;
        }
        try (FileOutputStream out = new FileOutputStream(new File(path), append)) {
            out.write(data);
            return data.length;
        } catch (IOException e) {
            return 0;
        }
    }
}
