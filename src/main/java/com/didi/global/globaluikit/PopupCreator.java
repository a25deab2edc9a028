/*
 * Builds a drawer from a button variant and shows it at once. The variant converts itself into a
 * DrawerConfig, and the new LegoDrawerView is constructed with that config and shown before it is
 * returned to the caller.
 */
package com.didi.global.globaluikit;

import android.content.Context;

import com.didi.global.globaluikit.button.variant.BaseButtonVariant;
import com.didi.global.globaluikit.drawer.DrawerConfig;
import com.didi.global.globaluikit.drawer.LegoDrawerView;

public class PopupCreator {

    public static LegoDrawerView create(Context context, BaseButtonVariant buttonInfo){
        DrawerConfig config = buttonInfo.convert();
        LegoDrawerView drawer = new LegoDrawerView(context, config);
        drawer.show();
        return drawer;
    }

}
