/*
 * Stand-in for the maker's file logging SDK (not served). A small working replacement: after
 * init, each logger appends its lines to logs/<category>.log under the app's files dir, rolling a
 * file over to .1 past the configured size; before init, lines go nowhere.
 */
package com.didi.sdk.logging;

import android.content.Context;

import java.io.File;
import java.util.concurrent.ConcurrentHashMap;

public final class LoggerFactory {

    private static final ConcurrentHashMap<String, Logger> loggers = new ConcurrentHashMap<>();
    private static volatile LoggerConfig config;
    private static volatile File dir;

    private LoggerFactory() {
    }

    public static synchronized void init(Context context, LoggerConfig loggerConfig) {
        dir = new File(context.getFilesDir(), "logs");
        config = loggerConfig;
    }

    public static Logger getLogger(String tag) {
        return getLogger(tag, "main");
    }

    /** A logger tagged with the class's simple name. */
    public static Logger getLogger(Class<?> clazz) {
        return getLogger(clazz.getSimpleName());
    }

    public static Logger getLogger(String tag, String category) {
        String key = category + "/" + tag;
        Logger logger = loggers.get(key);
        if (logger == null) {
            loggers.putIfAbsent(key, new Logger(tag, category));
            logger = loggers.get(key);
        }
        return logger;
    }

    static LoggerConfig config() {
        return config;
    }

    static File dir() {
        return dir;
    }
}
