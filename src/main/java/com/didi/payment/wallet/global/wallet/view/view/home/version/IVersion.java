/*
 * One entry point that receives a context, a version number and two strings.
 */
package com.didi.payment.wallet.global.wallet.view.view.home.version;

import android.content.Context;

public interface IVersion {
    void call(Context context, int version, String param, String extra);
}
