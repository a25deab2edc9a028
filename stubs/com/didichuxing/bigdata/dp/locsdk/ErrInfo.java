/*
 * Stand-in for the location SDK's error info under the name the app uses (outside code that no
 * registry serves); the SDK hands its scrambled h.
 */
package com.didichuxing.bigdata.dp.locsdk;

public class ErrInfo extends h {
}
