/*
 * Stand-in for the hybrid library's container of a web page, as its bridge modules take it (maker's
 * hybrid library, not served).
 */
package com.didi.onehybrid.container;

public interface HybridContainer extends WebViewContainer {
}
