/*
 * Holds a pointer to a native link record together with an ownership flag. The public constructor
 * allocates and owns a record. finalize calls delete, so an owned record is freed when the object
 * is collected, if it was not freed earlier.
 */
package com.fenrano.navigation.jni.swig;

/**
 * Java handle on a native link record of an enlarged (MJO) intersection.
 */
public class NaviMJOLinkInfo {
  protected transient boolean swigCMemOwn;
  private transient long swigCPtr;

  protected NaviMJOLinkInfo(long cPtr, boolean cMemoryOwn) {
    this.swigCMemOwn = cMemoryOwn;
    this.swigCPtr = cPtr;
  }

  protected static long getCPtr(NaviMJOLinkInfo obj) {
    return (obj == null) ? 0L : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public NaviMJOLinkInfo() {
    this(NaviBusinessJNI.new_NaviMJOLinkInfo(), true);
  }

  public synchronized void delete() {
    if (this.swigCPtr != 0L) {
      if (this.swigCMemOwn) {
        this.swigCMemOwn = false;
        NaviBusinessJNI.delete_NaviMJOLinkInfo(this.swigCPtr);
      }
      this.swigCPtr = 0L;
    }
  }
}
