/*
 * Part of the stand-in of the 3DS SDK's challenge screen, which does not run a challenge.
 * Stand-in of the 3DS SDK's text field (com.solretix, outside code that no registry serves), under
 * the name that its challenge screen's pieces use: the look applier's field (com.solretix.a).
 */
package com.solretix.challenge;

import android.content.Context;

public class setFallbackLineSpacing extends com.solretix.a.setFallbackLineSpacing {
    public setFallbackLineSpacing(Context context) {
        super(context);
    }
}
