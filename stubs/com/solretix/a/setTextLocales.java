/*
 * Part of the stand-in of the 3DS SDK's challenge screen, which does not run a challenge.
 * Stand-in of the 3DS SDK's check box widget (com.solretix, outside code that no registry serves):
 * a plain check box under the SDK's scrambled name.
 */
package com.solretix.a;

import android.content.Context;
import android.widget.CheckBox;

public class setTextLocales extends CheckBox {
    public setTextLocales(Context context) {
        super(context);
    }
}
