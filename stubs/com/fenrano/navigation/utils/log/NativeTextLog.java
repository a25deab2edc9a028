/*
 * Stand-in for the navigation engine's native text log (outside code that no registry serves; the
 * engine's logger is native code that can't load on the JVM): lines are appended to text.log in the
 * log folder, under the log id.
 */
package com.fenrano.navigation.utils.log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

public final class NativeTextLog {
    private static String logId = "";
    private static String logDir;

    private NativeTextLog() {
    }

    public static void setLogId(String id) {
        logId = id;
    }

    public static void setLogDir(String dir) {
        logDir = dir;
    }

    public static synchronized void printLine(String line) {
        if (logDir == null) {
            return;
        }
        File dir = new File(logDir);
        if (!dir.exists() && !dir.mkdirs()) {
            return;
        }
        try (FileWriter writer = new FileWriter(new File(dir, "text.log"), true)) {
            writer.write(logId + " " + System.currentTimeMillis() + " " + line + "\n");
        } catch (IOException ignored) {
        }
    }
}
