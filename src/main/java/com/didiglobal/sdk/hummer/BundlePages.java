package com.didiglobal.sdk.hummer;

import android.os.Bundle;

import com.didi.hummer.adapter.navigator.NavPage;

/**
 * The page a Hummer host is to show, as its arguments carry it under "KEY_PAGE_DATA".
 */
public final class BundlePages {

    private BundlePages() {
    }

    /** The page, or an empty one when the arguments carry none. */
    public static NavPage fromBundle(Bundle bundle) {
        Object page = bundle == null ? null : bundle.getSerializable("KEY_PAGE_DATA");
        return page instanceof NavPage ? (NavPage) page : new NavPage(null, null);
    }
}
