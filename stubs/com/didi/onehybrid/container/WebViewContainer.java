/*
 * Stand-in for the container that the hybrid library hands to each bridge module (maker's hybrid
 * library, not served).
 */
package com.didi.onehybrid.container;

public interface WebViewContainer extends BaseContainer {
}
