/*
 * Holds a native list of NaviLocation values behind a long handle. Each list operation forwards
 * that handle and this object to a matching NaviBusinessJNI call. Elements go in and out as
 * wrappers: add and set pass the element's handle, found through NaviLocation.getCPtr, and get
 * wraps the returned handle without taking ownership.
 */
package com.fenrano.navigation.jni.swig;

public class NaviLocationList {
  protected transient boolean swigCMemOwn;
  private transient long swigCPtr;

  protected NaviLocationList(long cPtr, boolean cMemoryOwn) {
    this.swigCMemOwn = cMemoryOwn;
    this.swigCPtr = cPtr;
  }

  /**
   * Maps a null list to a zero handle, so callers need no separate null check.
   */
  protected static long getCPtr(NaviLocationList list) {
    long nullPtr = 0L;
    if (list == null)
      return nullPtr;
    return list.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public long size() {
    return NaviBusinessJNI.NaviLocationList_size(this.swigCPtr, this);
  }

  public long capacity() {
    return NaviBusinessJNI.NaviLocationList_capacity(this.swigCPtr, this);
  }

  public void reserve(long count) {
    NaviBusinessJNI.NaviLocationList_reserve(this.swigCPtr, this, count);
  }

  public boolean isEmpty() {
    return NaviBusinessJNI.NaviLocationList_isEmpty(this.swigCPtr, this);
  }

  public void clear() {
    NaviBusinessJNI.NaviLocationList_clear(this.swigCPtr, this);
  }

  public void add(NaviLocation location) {
    NaviBusinessJNI.NaviLocationList_add(this.swigCPtr, this, NaviLocation.getCPtr(location), location);
  }

  // The returned wrapper does not own the native element.
  public NaviLocation get(int index) {
    // The false flag keeps delete_NaviLocation from ever running for this wrapper; its delete just
    // zeroes the handle.
    return new NaviLocation(NaviBusinessJNI.NaviLocationList_get(this.swigCPtr, this, index), false);
  }

  public void set(int index, NaviLocation location) {
    NaviBusinessJNI.NaviLocationList_set(this.swigCPtr, this, index, NaviLocation.getCPtr(location), location);
  }

  public NaviLocationList() {
    this(NaviBusinessJNI.new_NaviLocationList__SWIG_0(), true);
  }

  /**
   * The count goes straight to the native constructor, while the no-argument form starts from an
   * empty list.
   */
  public NaviLocationList(long count) {
    this(NaviBusinessJNI.new_NaviLocationList__SWIG_1(count), true);
  }

  /**
   * Freeing happens only when this wrapper owns the list. The owner flag is cleared first and the
   * handle then set to zero, so a second delete or a finalize is harmless.
   */
  public synchronized void delete() {
    if (this.swigCPtr != 0L) {
      if (this.swigCMemOwn) {
        this.swigCMemOwn = false;
        NaviBusinessJNI.delete_NaviLocationList(this.swigCPtr);
      }
      this.swigCPtr = 0L;
    }
  }
}
