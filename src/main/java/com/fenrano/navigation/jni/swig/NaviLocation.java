/*
 * Owns or borrows a native location record. The public constructor allocates one and owns it, the
 * protected one wraps a given pointer, and delete frees the record only when it is owned.
 */
package com.fenrano.navigation.jni.swig;

/**
 * Java handle on a native location record, as the native location lists hold it.
 */
public class NaviLocation {
  protected transient boolean swigCMemOwn;
  private transient long swigCPtr;

  protected NaviLocation(long cPtr, boolean cMemoryOwn) {
    this.swigCMemOwn = cMemoryOwn;
    this.swigCPtr = cPtr;
  }

  protected static long getCPtr(NaviLocation obj) {
    // A null handle maps to pointer 0, the same value delete leaves behind.
    return (obj == null) ? 0L : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public NaviLocation() {
    this(NaviBusinessJNI.new_NaviLocation(), true);
  }

  public synchronized void delete() {
    if (this.swigCPtr != 0L) {
      if (this.swigCMemOwn) {
        this.swigCMemOwn = false;
        NaviBusinessJNI.delete_NaviLocation(this.swigCPtr);
      }
      this.swigCPtr = 0L;
    }
  }
}
