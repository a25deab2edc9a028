/*
 * Stand-in for the Hummer engine's dev tools config (com.didi.hummer.devtools.a, a scrambled name;
 * the maker's script engine, not served): a delegate gives one to debug its pages, or none.
 */
package com.didi.hummer.devtools;

public class a_2 {
}
