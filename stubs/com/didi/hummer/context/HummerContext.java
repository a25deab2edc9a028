// Stand-in for the Hummer JS page container (the maker's engine, served by no registry): the Android
// context of one script page, which native components are created with.
package com.didi.hummer.context;

import android.content.Context;
import android.content.ContextWrapper;

public class HummerContext extends ContextWrapper {
    public HummerContext(Context base) {
        super(base);
    }
}
