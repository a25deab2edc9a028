/*
 * Wraps a native coordinate object behind a handle, passing the handle and this wrapper to each
 * native latitude or longitude accessor. The owned flag decides whether release deletes the native
 * object. A non-owning wrapper only drops its handle on release. The handle is zeroed on the first
 * release, so a later release, including the one from finalize, does nothing.
 */
package com.didi.map.sdk.sharetrack.arrowgen;

public class Coordinate {
  protected transient boolean owned;
  private transient long swigPtr;

  protected Coordinate(long cPtr, boolean isOwns) {
    owned = isOwns;
    swigPtr = cPtr;
  }

  protected static long getCPtr(Coordinate obj) {
    return (obj == null) ? 0 : obj.swigPtr;
  }

  @Override
  protected void finalize() {
    release();
  }

  public synchronized void release() {
    if (swigPtr != 0) {
      if (owned) {
        owned = false;
        native_functionsJNI.delete_Coordinate(swigPtr);
      }
      swigPtr = 0;
    }
  }

  public void setLatitude(double value) {
    native_functionsJNI.Coordinate_latitude_set(swigPtr, this, value);
  }

  public double getLatitude() {
    return native_functionsJNI.Coordinate_latitude_get(swigPtr, this);
  }

  public void setLongitude(double value) {
    native_functionsJNI.Coordinate_longitude_set(swigPtr, this, value);
  }

  public double getLongitude() {
    return native_functionsJNI.Coordinate_longitude_get(swigPtr, this);
  }

  public Coordinate() {
    this(native_functionsJNI.new_Coordinate(), true);
  }

}
