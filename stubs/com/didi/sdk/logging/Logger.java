/*
 * Stand-in for a logger of the maker's file logging SDK (not served), see LoggerFactory: a(msg, t)
 * writes a line with its throwable's stack, c(msg) and log(msg) a plain line; info, debug, warn,
 * error and verbose format their arguments through the SDK's TextLogMessage at that level.
 */
package com.didi.sdk.logging;

import android.util.Log;

import com.didi.sdk.logging.message.TextLogMessage;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class Logger implements i {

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

    @Override
    public void b(String message) {
        info(message);
    }

    @Override
    public void e(String message) {
        error(message);
    }

    public void info(String message, Object... args) {
        write(Level.INFO, message, args);
    }

    public void debug(String message, Object... args) {
        write(Level.DEBUG, message, args);
    }

    public void warn(String message, Object... args) {
        write(Level.WARN, message, args);
    }

    public void error(String message, Object... args) {
        write(Level.ERROR, message, args);
    }

    public void verbose(String message, Object... args) {
        write(Level.VERBOSE, message, args);
    }

    private void write(Level level, String message, Object[] args) {
        write(new TextLogMessage.Builder().setLevel(level).setMessage(message).setArgs(args)
                .setTag(tag).setTime(new Date()).setPid(android.os.Process.myPid())
                .setThreadName(Thread.currentThread().getName()).build().getMessage());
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
