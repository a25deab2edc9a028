/*
 * Stand-in for a type of the maker's hybrid library (not served): marks a page (activity) that
 * hosts web content through the hybrid container.
 */
package com.didi.onehybrid.container;

public interface HybridableContainer {
}
