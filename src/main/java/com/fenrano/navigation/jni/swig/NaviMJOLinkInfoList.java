/*
 * Fronts a native list of NaviMJOLinkInfo entries held through a long handle. Size, capacity,
 * reserve, emptiness, clearing and indexed access are each forwarded to NaviBusinessJNI together
 * with that handle. Entries move as wrappers: add and set supply the entry's handle, and get
 * returns a wrapper that does not own what it points to.
 */
package com.fenrano.navigation.jni.swig;

public class NaviMJOLinkInfoList {
  protected transient boolean swigCMemOwn;
  private transient long swigCPtr;

  protected NaviMJOLinkInfoList(long cPtr, boolean cMemoryOwn) {
    this.swigCMemOwn = cMemoryOwn;
    this.swigCPtr = cPtr;
  }

  /**
   * A null list yields a zero handle instead of throwing.
   */
  protected static long getCPtr(NaviMJOLinkInfoList list) {
    long nullPtr = 0L;
    if (list == null)
      return nullPtr;
    return list.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public long size() {
    return NaviBusinessJNI.NaviMJOLinkInfoList_size(this.swigCPtr, this);
  }

  public long capacity() {
    return NaviBusinessJNI.NaviMJOLinkInfoList_capacity(this.swigCPtr, this);
  }

  public void reserve(long count) {
    NaviBusinessJNI.NaviMJOLinkInfoList_reserve(this.swigCPtr, this, count);
  }

  public boolean isEmpty() {
    return NaviBusinessJNI.NaviMJOLinkInfoList_isEmpty(this.swigCPtr, this);
  }

  public void clear() {
    NaviBusinessJNI.NaviMJOLinkInfoList_clear(this.swigCPtr, this);
  }

  public void add(NaviMJOLinkInfo info) {
    NaviBusinessJNI.NaviMJOLinkInfoList_add(this.swigCPtr, this, NaviMJOLinkInfo.getCPtr(info), info);
  }

  // The returned wrapper does not own the native element.
  public NaviMJOLinkInfo get(int index) {
    // Because the owner flag is false, neither delete nor finalize on this wrapper calls
    // delete_NaviMJOLinkInfo; they only reset its handle.
    return new NaviMJOLinkInfo(NaviBusinessJNI.NaviMJOLinkInfoList_get(this.swigCPtr, this, index), false);
  }

  public void set(int index, NaviMJOLinkInfo info) {
    NaviBusinessJNI.NaviMJOLinkInfoList_set(this.swigCPtr, this, index, NaviMJOLinkInfo.getCPtr(info), info);
  }

  public NaviMJOLinkInfoList() {
    this(NaviBusinessJNI.new_NaviMJOLinkInfoList__SWIG_0(), true);
  }

  /**
   * Like the empty constructor, this one marks the new wrapper as owner, so delete will free the
   * native list.
   */
  public NaviMJOLinkInfoList(long count) {
    this(NaviBusinessJNI.new_NaviMJOLinkInfoList__SWIG_1(count), true);
  }

  /**
   * The owner flag is cleared before delete_NaviMJOLinkInfoList runs and the handle is reset to
   * zero afterwards. As a result, the native list is freed at most once however often delete or
   * finalize runs.
   */
  public synchronized void delete() {
    if (this.swigCPtr != 0L) {
      if (this.swigCMemOwn) {
        this.swigCMemOwn = false;
        NaviBusinessJNI.delete_NaviMJOLinkInfoList(this.swigCPtr);
      }
      this.swigCPtr = 0L;
    }
  }
}
