/*
 * Exposes the native tunnel point's coordinates, end, index and default speed as ints, each read
 * live from the native record through NaviBusinessJNI. Only an owning instance frees the record,
 * in delete or finalize, and only once.
 */
package com.fenrano.navigation.jni.swig;

/**
 * Java handle on a native tunnel point of a route.
 */
public class TunnelGeoPoint {
  protected transient boolean swigCMemOwn;
  private transient long swigCPtr;

  protected TunnelGeoPoint(long cPtr, boolean cMemoryOwn) {
    this.swigCMemOwn = cMemoryOwn;
    this.swigCPtr = cPtr;
  }

  protected static long getCPtr(TunnelGeoPoint obj) {
    return (obj == null) ? 0L : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public int getLat() {
    return NaviBusinessJNI.TunnelGeoPoint_lat_get(this.swigCPtr, this);
  }

  public int getLng() {
    return NaviBusinessJNI.TunnelGeoPoint_lng_get(this.swigCPtr, this);
  }

  public int getEnd() {
    return NaviBusinessJNI.TunnelGeoPoint_end_get(this.swigCPtr, this);
  }

  public int getIndex() {
    return NaviBusinessJNI.TunnelGeoPoint_index_get(this.swigCPtr, this);
  }

  public int getDefaultSpeed() {
    return NaviBusinessJNI.TunnelGeoPoint_defaultSpeed_get(this.swigCPtr, this);
  }

  public TunnelGeoPoint() {
    this(NaviBusinessJNI.new_TunnelGeoPoint(), true);
  }

  /**
   * Clearing swigCMemOwn before the native delete keeps a repeated call from freeing twice, and
   * synchronized serialises concurrent callers.
   */
  public synchronized void delete() {
    if (this.swigCPtr != 0L) {
      if (this.swigCMemOwn) {
        this.swigCMemOwn = false;
        NaviBusinessJNI.delete_TunnelGeoPoint(this.swigCPtr);
      }
      this.swigCPtr = 0L;
    }
  }
}
