/*
 * Plain stand-in for the telecom SDK's call page (the maker's calling engine's screen, not served,
 * not rebuilt): there is no calling engine here, so its launcher opens no page.
 */
package com.didichuxing.comp.telecom.biz.ui.voipcall;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

public class VoipBusinessActivity extends Activity {

    public static final Launcher launcher = new Launcher();

    public static final class Launcher {
        public void start(Context context, String callId, int from) {
            Log.i("Telecom", "no calling engine: the call page for " + callId + " is not opened");
        }
    }
}
