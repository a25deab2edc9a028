/*
 * A pointer and ownership flag around a native traffic event point, with no field getters here.
 * The public constructor makes and owns a record, and delete frees it once and then zeroes the
 * pointer.
 */
package com.fenrano.navigation.jni.swig;

/**
 * Java handle on a native traffic event point of a route.
 */
public class TrafficEventPoint {
  protected transient boolean swigCMemOwn;
  private transient long swigCPtr;

  protected TrafficEventPoint(long cPtr, boolean cMemoryOwn) {
    this.swigCMemOwn = cMemoryOwn;
    this.swigCPtr = cPtr;
  }

  protected static long getCPtr(TrafficEventPoint obj) {
    return (obj == null) ? 0L : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public TrafficEventPoint() {
    this(NaviBusinessJNI.new_TrafficEventPoint(), true);
  }

  public synchronized void delete() {
    if (this.swigCPtr != 0L) {
      if (this.swigCMemOwn) {
        this.swigCMemOwn = false;
        NaviBusinessJNI.delete_TrafficEventPoint(this.swigCPtr);
      }
      this.swigCPtr = 0L;
    }
  }
}
