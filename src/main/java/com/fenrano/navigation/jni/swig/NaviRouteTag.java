/*
 * Reads a native route tag field by field through NaviBusinessJNI: the key and value come back as
 * strings, and the position comes back as a NaviLatLng wrapper. delete and finalize free the
 * record only when this object owns it.
 */
package com.fenrano.navigation.jni.swig;

/**
 * Java handle on a native route tag: a key and value at a position of the route.
 */
public class NaviRouteTag {
  protected transient boolean swigCMemOwn;
  private transient long swigCPtr;

  protected NaviRouteTag(long cPtr, boolean cMemoryOwn) {
    this.swigCMemOwn = cMemoryOwn;
    this.swigCPtr = cPtr;
  }

  protected static long getCPtr(NaviRouteTag obj) {
    return (obj == null) ? 0L : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public String getKey() {
    return NaviBusinessJNI.NaviRouteTag_key_get(this.swigCPtr, this);
  }

  public String getValue() {
    return NaviBusinessJNI.NaviRouteTag_value_get(this.swigCPtr, this);
  }

  public NaviLatLng getPosition() {
    // The position wrapper is built with ownership false, so deleting it never frees native
    // memory; a zero pointer yields null instead of a wrapper.
    long cPtr = NaviBusinessJNI.NaviRouteTag_position_get(this.swigCPtr, this);
    return (cPtr == 0L) ? null : new NaviLatLng(cPtr, false);
  }

  public NaviRouteTag() {
    this(NaviBusinessJNI.new_NaviRouteTag(), true);
  }

  public synchronized void delete() {
    if (this.swigCPtr != 0L) {
      if (this.swigCMemOwn) {
        this.swigCMemOwn = false;
        NaviBusinessJNI.delete_NaviRouteTag(this.swigCPtr);
      }
      this.swigCPtr = 0L;
    }
  }
}
