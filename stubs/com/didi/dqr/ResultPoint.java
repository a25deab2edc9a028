/*
 * Stand-in for a point the maker's code decoding library (not served) found in a frame; the stand-in
 * scanner reports none.
 */
package com.didi.dqr;

public class ResultPoint {
}
