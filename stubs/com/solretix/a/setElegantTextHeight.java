/*
 * Part of the stand-in of the 3DS SDK's challenge screen, which does not run a challenge.
 * Stand-in of the 3DS SDK's radio button widget (com.solretix, outside code that no registry
 * serves): a plain radio button under the SDK's scrambled name.
 */
package com.solretix.a;

import android.content.Context;
import android.widget.RadioButton;

public class setElegantTextHeight extends RadioButton {
    public setElegantTextHeight(Context context) {
        super(context);
    }
}
