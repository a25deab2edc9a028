/*
 * Implements j with empty bodies. The no-argument a() does nothing, and each of a through g that
 * takes two floats returns false without reading its coordinates.
 */
package com.didi.map.sdk.sharetrack.a;

import com.didi.common.map.b.j;

public class EmptyGestureListener implements j {

    @Override
    public void a() {

    }

    /**
     * A subclass can override just the overloads it needs, and the rest keep returning false.
     */
    @Override
    public boolean a(float x, float y) {
        return false;
    }

    @Override
    public boolean b(float x, float y) {
        return false;
    }

    @Override
    public boolean c(float x, float y) {
        return false;
    }

    @Override
    public boolean d(float x, float y) {
        return false;
    }

    @Override
    public boolean e(float x, float y) {
        return false;
    }

    @Override
    public boolean f(float x, float y) {
        return false;
    }

    @Override
    public boolean g(float x, float y) {
        return false;
    }
}
