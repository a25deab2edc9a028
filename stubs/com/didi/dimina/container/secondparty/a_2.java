/*
 * Stand-in for the mini program engine's config for an app that embeds it (not served).
 */
package com.didi.dimina.container.secondparty;

import android.app.Activity;

import com.didi.dimina.container.DMConfig;

public class a_2 extends DMConfig {
    public a_2(Activity activity) {
        super(activity);
    }
}
