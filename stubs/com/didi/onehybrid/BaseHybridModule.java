/*
 * Stand-in for the base of the bridge modules of the maker's hybrid web container (not served).
 * A module is made for the container whose web page calls it.
 */
package com.didi.onehybrid;

import com.didi.onehybrid.container.WebViewContainer;

public abstract class BaseHybridModule extends HybridModule {

    public BaseHybridModule(WebViewContainer container) {
    }
}
