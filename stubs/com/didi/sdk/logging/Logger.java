/*
 * Stand-in for a logger of the maker's file logging SDK (not served), see LoggerFactory: a(msg, t)
 * writes a line with its throwable's stack, c(msg) and log(msg) a plain line.
 */
package com.didi.sdk.logging;

import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class Logger {

    private final String tag;
    private final String category;

    Logger(String tag, String category) {
        this.tag = tag;
        this.category = category;
    }

    public void a(String message, Throwable t) {
        write(message + (t == null ? "" : "\n" + Log.getStackTraceString(t)));
    }

    public void c(String message) {
        write(message);
    }

    public void log(String message) {
        write(message);
    }

    private void write(String message) {
        LoggerConfig config = LoggerFactory.config();
        File dir = LoggerFactory.dir();
        if (config == null || dir == null) {
            return;
        }
        if (config.logcatEnabled) {
            Log.i(tag, String.valueOf(message));
        }
        if (!config.fileEnabled) {
            return;
        }
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(new Date());
        synchronized (Logger.class) {
            File file = new File(dir, category + ".log");
            if (file.length() > config.maxFileBytes) {
                file.renameTo(new File(dir, category + ".log.1"));
            }
            dir.mkdirs();
            try (PrintWriter out = new PrintWriter(new FileWriter(file, true))) {
                out.println(time + " " + tag + " " + message);
            } catch (IOException e) {
                Log.w("Logger", "can't write " + file, e);
            }
        }
    }
}
