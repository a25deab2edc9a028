/*
 * Wraps a native list of NaviLatLng values through a long handle and forwards size, capacity,
 * reserve, clear and indexed access to NaviBusinessJNI. Elements pass as wrappers: add and set
 * hand over the element's handle, and get builds a non-owning wrapper around the handle that comes
 * back.
 */
package com.fenrano.navigation.jni.swig;

public class NaviLatLngList {
  protected transient boolean swigCMemOwn;
  private transient long swigCPtr;

  protected NaviLatLngList(long cPtr, boolean cMemoryOwn) {
    this.swigCMemOwn = cMemoryOwn;
    this.swigCPtr = cPtr;
  }

  /**
   * A null list becomes a zero handle, which a native call can still receive.
   */
  protected static long getCPtr(NaviLatLngList list) {
    long nullPtr = 0L;
    if (list == null)
      return nullPtr;
    return list.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public long size() {
    return NaviBusinessJNI.NaviLatLngList_size(this.swigCPtr, this);
  }

  public long capacity() {
    return NaviBusinessJNI.NaviLatLngList_capacity(this.swigCPtr, this);
  }

  public void reserve(long count) {
    NaviBusinessJNI.NaviLatLngList_reserve(this.swigCPtr, this, count);
  }

  public boolean isEmpty() {
    return NaviBusinessJNI.NaviLatLngList_isEmpty(this.swigCPtr, this);
  }

  public void clear() {
    NaviBusinessJNI.NaviLatLngList_clear(this.swigCPtr, this);
  }

  public void add(NaviLatLng latLng) {
    NaviBusinessJNI.NaviLatLngList_add(this.swigCPtr, this, NaviLatLng.getCPtr(latLng), latLng);
  }

  // The returned wrapper does not own the native element.
  public NaviLatLng get(int index) {
    // With false as the owner flag, this wrapper's delete and finalize only zero its handle and
    // never call delete_NaviLatLng.
    return new NaviLatLng(NaviBusinessJNI.NaviLatLngList_get(this.swigCPtr, this, index), false);
  }

  public void set(int index, NaviLatLng latLng) {
    NaviBusinessJNI.NaviLatLngList_set(this.swigCPtr, this, index, NaviLatLng.getCPtr(latLng), latLng);
  }

  public NaviLatLngList() {
    this(NaviBusinessJNI.new_NaviLatLngList__SWIG_0(), true);
  }

  public NaviLatLngList(long count) {
    this(NaviBusinessJNI.new_NaviLatLngList__SWIG_1(count), true);
  }

  /**
   * Both public constructors pass true, so such a list frees its native list once, and every later
   * call finds a zero handle and returns.
   */
  public synchronized void delete() {
    if (this.swigCPtr != 0L) {
      if (this.swigCMemOwn) {
        this.swigCMemOwn = false;
        NaviBusinessJNI.delete_NaviLatLngList(this.swigCPtr);
      }
      this.swigCPtr = 0L;
    }
  }
}
