/*
 * Stand-in for the location SDK's error info (com.didichuxing.bigdata.dp.locsdk.h, a scrambled
 * name), outside code that no registry serves.
 */
package com.didichuxing.bigdata.dp.locsdk;

public class h {
}
