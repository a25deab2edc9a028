/*
 * Stand-in for the hybrid library's container of a web page, under the short name part of the
 * code uses (maker's hybrid library, not served).
 */
package com.didi.onehybrid.container;

public interface c extends HybridContainer {
}
