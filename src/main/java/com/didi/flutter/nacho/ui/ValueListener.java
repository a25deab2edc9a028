/*
 * Callback interface that delivers a single int value to its implementer.
 */
package com.didi.flutter.nacho.ui;

public interface ValueListener {

    void onValue(int center);
}
