/*
 * Implements interface n with twelve empty overrides, so a subclass can extend this class and
 * override only the callbacks it needs while the rest stay no-ops. None of the bodies keep state
 * or call anything, so adding a method to n also needs an override here unless it has a default
 * body.
 */
package com.didichuxing.map.maprouter.sdk.navi.ui.callback;

import android.view.View;

import com.didi.map.sdk.nav.car.CameraMode;
import com.didi.map.sdk.sharetrack.external.i;
import com.didi.map.sdk.sharetrack.external.view.n;

import java.math.BigInteger;

/**
 * 导航时会收到的回调
 */
public class NavCallbackAdapter implements n {
    @Override
    public void a() {

    }

    @Override
    public void a(long traceId, String route) {

    }


    @Override
    public void a(long traceId, BigInteger pathId, int weightIndex, long preOffset) {

    }

    @Override
    public void b() {

    }

    @Override
    public void d() {

    }

    @Override
    public void e() {

    }

    @Override
    public void f() {

    }

    @Override
    public void a(i holder) {

    }

    @Override
    public void a(int width, int height, int selectedIndex, int startState) {

    }



    @Override
    public void a(View clickView) {

    }

    @Override
    public void a(CameraMode cameraMode) {

    }


    @Override
    public void b(CameraMode cameraMode) {

    }


}
