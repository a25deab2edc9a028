package com.didi.flutter.nacho;

/** A Flutter screen with a see-through window, for pages that float over the screen below. */
public class TransActivity extends NachoFlutterActivity {
}
