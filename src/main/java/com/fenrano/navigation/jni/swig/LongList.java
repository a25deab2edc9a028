/*
 * Wrapper over a native list reached through NaviBusinessJNI; size, get and add each pass the
 * native pointer plus this object. The public constructor allocates and owns a new list.
 */
package com.fenrano.navigation.jni.swig;

import java.math.BigInteger;

/**
 * Java handle on a native list of unsigned 64-bit ids (route ids), read as BigInteger.
 */
public class LongList {
  protected transient boolean swigCMemOwn;
  private transient long swigCPtr;

  protected LongList(long cPtr, boolean cMemoryOwn) {
    this.swigCMemOwn = cMemoryOwn;
    this.swigCPtr = cPtr;
  }

  protected static long getCPtr(LongList obj) {
    return (obj == null) ? 0L : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public long size() {
    return NaviBusinessJNI.LongList_size(this.swigCPtr, this);
  }

  public BigInteger get(int index) {
    return NaviBusinessJNI.LongList_get(this.swigCPtr, this, index);
  }

  public void add(BigInteger value) {
    NaviBusinessJNI.LongList_add(this.swigCPtr, this, value);
  }

  public LongList() {
    this(NaviBusinessJNI.new_LongList(), true);
  }

  /**
   * Frees the native list only when this object owns it, then zeroes the pointer, so a second
   * call, or finalize after an explicit delete, does nothing.
   */
  public synchronized void delete() {
    if (this.swigCPtr != 0L) {
      if (this.swigCMemOwn) {
        this.swigCMemOwn = false;
        NaviBusinessJNI.delete_LongList(this.swigCPtr);
      }
      this.swigCPtr = 0L;
    }
  }
}
