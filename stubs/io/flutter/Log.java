// Stand-in for the Flutter engine's log helper (io.flutter, not served): writes to the Android log.
package io.flutter;

public final class Log {

    private Log() {
    }

    public static void e(String tag, String message, Throwable throwable) {
        android.util.Log.e(tag, message, throwable);
    }
}
