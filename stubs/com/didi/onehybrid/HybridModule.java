/*
 * Stand-in for the base of the bridge modules of the maker's hybrid web container (not served).
 */
package com.didi.onehybrid;

public abstract class HybridModule extends a_2 {
}
