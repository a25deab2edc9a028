/*
 * Stand-in for the hybrid library's contract of a fragment that hosts a web page and handles its UI
 * updates, under the short name part of the code uses (maker's hybrid library, not served).
 */
package com.didi.onehybrid.container;

public interface d extends c, UpdateUIHandler {
}
