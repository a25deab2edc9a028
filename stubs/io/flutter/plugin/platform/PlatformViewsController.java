// Plain stand-in for the Flutter engine's platform views controller (io.flutter, not served).
package io.flutter.plugin.platform;

public class PlatformViewsController {
}
