/*
 * Stand-in for the base of Tencent Matrix's native hooks (matrix-hooks: native code that can't
 * load on the JVM host). A hook only records that it was asked for.
 */
package com.tencent.matrix.hook;

public abstract class AbsHook {
}
