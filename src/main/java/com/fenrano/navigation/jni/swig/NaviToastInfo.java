/*
 * Each getter asks the native record afresh through NaviBusinessJNI, so the type and content are
 * read at call time and are not cached in Java. The public constructor allocates and owns a
 * record; the protected one wraps a pointer with the ownership it is given.
 */
package com.fenrano.navigation.jni.swig;

/**
 * Java handle on a native route message: its type and text.
 */
public class NaviToastInfo {
  protected transient boolean swigCMemOwn;
  private transient long swigCPtr;

  protected NaviToastInfo(long cPtr, boolean cMemoryOwn) {
    this.swigCMemOwn = cMemoryOwn;
    this.swigCPtr = cPtr;
  }

  protected static long getCPtr(NaviToastInfo obj) {
    return (obj == null) ? 0L : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public int getType() {
    return NaviBusinessJNI.NaviToastInfo_type_get(this.swigCPtr, this);
  }

  public String getContent() {
    return NaviBusinessJNI.NaviToastInfo_content_get(this.swigCPtr, this);
  }

  public NaviToastInfo() {
    this(NaviBusinessJNI.new_NaviToastInfo(), true);
  }

  public synchronized void delete() {
    if (this.swigCPtr != 0L) {
      if (this.swigCMemOwn) {
        this.swigCMemOwn = false;
        NaviBusinessJNI.delete_NaviToastInfo(this.swigCPtr);
      }
      this.swigCPtr = 0L;
    }
  }
}
