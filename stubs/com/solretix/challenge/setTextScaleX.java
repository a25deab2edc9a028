/*
 * Part of the stand-in of the 3DS SDK's challenge screen, which does not run a challenge.
 * Stand-in of the 3DS SDK's button (com.solretix, outside code that no registry serves), under the
 * name that its challenge screen's pieces use: the look applier's button (com.solretix.a).
 */
package com.solretix.challenge;

import android.content.Context;

public class setTextScaleX extends com.solretix.a.setTextScaleX {
    public setTextScaleX(Context context) {
        super(context);
    }
}
