/*
 * Reads a whole input stream into memory in 1024-byte chunks and decodes the bytes as UTF-8. It
 * returns null for a null stream, and also when reading fails, after printing the stack trace.
 */
package com.didiglobal.lambo.common;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class StreamUtils {

    public static String readToString(InputStream is) {
        if (is == null) {
            return null;
        }

        ByteArrayOutputStream arrayOutputStream = new ByteArrayOutputStream();
        byte[] data = new byte[1024];
        int count;
        try {
            // read returns -1 only at the end of the stream, and count can be below 1024 on any
            // pass.
            while ((count = is.read(data)) != -1) {
                arrayOutputStream.write(data, 0, count);
            }
            is.close();
            arrayOutputStream.flush();
            arrayOutputStream.close();
            return arrayOutputStream.toString("UTF-8");
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }
}
