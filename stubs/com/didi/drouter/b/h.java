// Stand-in for DRouter, the maker's page and service router (served by no registry): its uri helper.
package com.didi.drouter.b;

import android.net.Uri;

import com.didi.drouter.api.DRouter;

public class h {
    /** The key that DRouter holds the uri's route under. */
    public static String a(Uri uri) {
        return DRouter.keyOf(uri);
    }
}
