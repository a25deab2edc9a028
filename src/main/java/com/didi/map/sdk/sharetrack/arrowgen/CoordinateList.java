/*
 * Wraps a native list of coordinates that the turn-arrow generator reads and returns. add passes
 * the element's native handle, or 0 for a null element. get wraps the element at an index in a
 * Coordinate that does not own it, so releasing that wrapper never deletes the element. Release
 * deletes the native list only when owned, then zeroes the handle so repeated releases do nothing.
 */
package com.didi.map.sdk.sharetrack.arrowgen;

public class CoordinateList {
  protected transient boolean owned;
  private transient long swigPtr;

  protected CoordinateList(long cPtr, boolean isOwns) {
    owned = isOwns;
    swigPtr = cPtr;
  }

  protected static long getCPtr(CoordinateList obj) {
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
        native_functionsJNI.delete_CoordinateList(swigPtr);
      }
      swigPtr = 0;
    }
  }

  public CoordinateList() {
    this(native_functionsJNI.new_CoordinateList__SWIG_0(), true);
  }

  public long size() {
    return native_functionsJNI.CoordinateList_size(swigPtr, this);
  }

  public void clear() {
    native_functionsJNI.CoordinateList_clear(swigPtr, this);
  }

  public void add(Coordinate value) {
    native_functionsJNI.CoordinateList_add(swigPtr, this, Coordinate.getCPtr(value), value);
  }

  public Coordinate get(int index) {
    return new Coordinate(native_functionsJNI.CoordinateList_get(swigPtr, this, index), false);
  }

}
