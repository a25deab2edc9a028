/*
 * Wraps a native latitude/longitude pair held behind a long handle. Each getter and setter passes
 * that handle, along with this object, to a NaviBusinessJNI call, and delete releases the native
 * side at most once.
 */
package com.fenrano.navigation.jni.swig;

public class NaviLatLng {
  protected transient boolean swigCMemOwn;
  private transient long swigCPtr;

  protected NaviLatLng(long cPtr, boolean cMemoryOwn) {
    this.swigCMemOwn = cMemoryOwn;
    this.swigCPtr = cPtr;
  }

  protected static long getCPtr(NaviLatLng latLng) {
    long nullPtr = 0L;
    if (latLng == null)
      return nullPtr;
    return latLng.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public void setLat(double value) {
    NaviBusinessJNI.NaviLatLng_lat_set(this.swigCPtr, this, value);
  }

  public double getLat() {
    return NaviBusinessJNI.NaviLatLng_lat_get(this.swigCPtr, this);
  }

  public void setLng(double value) {
    NaviBusinessJNI.NaviLatLng_lng_set(this.swigCPtr, this, value);
  }

  public double getLng() {
    return NaviBusinessJNI.NaviLatLng_lng_get(this.swigCPtr, this);
  }

  public NaviLatLng() {
    this(NaviBusinessJNI.new_NaviLatLng(), true);
  }

  /**
   * Only an owning wrapper frees native memory. Because the owner flag is cleared before the free
   * and the handle is zeroed afterwards, later calls do nothing, including the one from finalize.
   */
  public synchronized void delete() {
    if (this.swigCPtr != 0L) {
      if (this.swigCMemOwn) {
        this.swigCMemOwn = false;
        NaviBusinessJNI.delete_NaviLatLng(this.swigCPtr);
      }
      this.swigCPtr = 0L;
    }
  }
}
