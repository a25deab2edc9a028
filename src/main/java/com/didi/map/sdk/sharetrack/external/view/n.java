package com.didi.map.sdk.sharetrack.external.view;

import android.view.View;

import com.didi.map.sdk.nav.car.CameraMode;
import com.didi.map.sdk.sharetrack.external.i;

import java.math.BigInteger;

/** Listener of the navigation view, under its short names. */
public interface n {
    /** Navigation started. */
    void a();

    /** The route was updated. */
    void a(long traceId, String route);

    /** A path was reported. */
    void a(long traceId, BigInteger pathId, int weightIndex, long preOffset);

    /** Navigation stopped. */
    void b();

    /** Navigation was reset. */
    void d();

    void e();

    void f();

    /** The navigation state changed. */
    void a(i holder);

    /** The view was laid out. */
    void a(int width, int height, int selectedIndex, int startState);

    /** A control of the view was clicked. */
    void a(View clickView);

    /** The camera mode is about to change. */
    void a(CameraMode cameraMode);

    /** The camera mode changed. */
    void b(CameraMode cameraMode);
}
