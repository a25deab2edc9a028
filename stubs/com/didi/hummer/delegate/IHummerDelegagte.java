/*
 * Stand-in for the Hummer engine's page delegate contract (the maker's script engine, not served;
 * its own spelling): a host loads its page and shows the delegate's view.
 */
package com.didi.hummer.delegate;

import android.view.View;

public interface IHummerDelegagte {
    void load();

    /** The host's name for load. */
    default void create() {
        load();
    }

    /** No script runs, so no page takes the back key. */
    default void onBackPressed() {
    }

    View getView();
}
