/*
 * Stand-in for the navigation engine's native binary log (outside code that no registry serves;
 * the engine's logger is native code that can't load on the JVM): each record (data id, time,
 * length, bytes) is appended to binary.log in the log folder.
 */
package com.fenrano.navigation.utils.log;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public final class NativeBinaryLog {
    private static String logId = "";
    private static String logDir;

    private NativeBinaryLog() {
    }

    public static void setLogId(String id) {
        logId = id;
    }

    public static void setLogDir(String dir) {
        logDir = dir;
    }

    public static synchronized void writeBinary(byte[] data, byte dataId, long timeStamp) {
        if (logDir == null || data == null) {
            return;
        }
        File dir = new File(logDir);
        if (!dir.exists() && !dir.mkdirs()) {
            return;
        }
        try (DataOutputStream out = new DataOutputStream(new FileOutputStream(new File(dir, "binary.log"), true))) {
            out.writeUTF(logId);
            out.writeByte(dataId);
            out.writeLong(timeStamp);
            out.writeInt(data.length);
            out.write(data);
        } catch (IOException ignored) {
        }
    }
}
