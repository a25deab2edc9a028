// Stand-in for the Flutter embedding (io.flutter, not served): how a Flutter view renders.
package io.flutter.embedding.android;

public enum RenderMode {
    surface, texture, image
}
