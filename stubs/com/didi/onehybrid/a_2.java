/*
 * Stand-in for the base of the bridge modules of the maker's hybrid web container (not served),
 * under the short name part of the code uses; HybridModule and BaseHybridModule build on it.
 */
package com.didi.onehybrid;

public abstract class a_2 {
}
