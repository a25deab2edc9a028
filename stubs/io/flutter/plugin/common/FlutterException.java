// Stand-in for the Flutter engine's embedding (io.flutter), which no registry serves.
package io.flutter.plugin.common;

/** An error envelope decoded from a method call's reply. */
public class FlutterException extends RuntimeException {

    public final String code;
    public final Object details;

    FlutterException(String code, String message, Object details) {
        super(message);
        this.code = code;
        this.details = details;
    }
}
