/*
 * Stand-in for the mini program engine's web engine type (not served): the view a page renders in.
 */
package com.didi.dimina.container.webengine;

public interface a_2 {
}
