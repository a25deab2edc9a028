/*
 * Fluent shadow settings: each setter returns a Shadow so calls can be chained, the overloads take
 * an extra int beside the value, and commit ends the chain without returning anything.
 */
package com.didi.payment.wallet.global.wallet.view.view.home.v2;

public interface Shadow {

    Shadow setShadowColor(int color);

    Shadow setShadowColorRes(int resId);

    Shadow setXOffset(float offset);

    Shadow setYOffset(float offset);

    Shadow setBlurRadius(float radius);

    Shadow setShadowRadius(float radius);

    Shadow setXOffset(int dim, float offset);

    Shadow setYOffset(int dim, float offset);

    Shadow setBlurRadius(int dim, float radius);

    Shadow setShadowRadius(int dim, float radius);

    void commit();
}
