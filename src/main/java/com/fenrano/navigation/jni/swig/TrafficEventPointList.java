/*
 * Wraps a native list of TrafficEventPoint values behind an opaque pointer, forwarding each call
 * through NaviBusinessJNI together with this wrapper. The public constructors create a list that
 * the wrapper owns, which delete frees, or finalize later if delete was never called. Elements
 * cross the boundary as raw pointers taken from TrafficEventPoint.getCPtr.
 */
package com.fenrano.navigation.jni.swig;

public class TrafficEventPointList {
	protected transient boolean swigCMemOwn;
	private transient long swigCPtr;

	protected TrafficEventPointList(long cPtr, boolean cMemoryOwn) {
		swigCMemOwn = cMemoryOwn;
		swigCPtr = cPtr;
	}

	protected static long getCPtr(TrafficEventPointList obj) {
		return (obj == null) ? 0 : obj.swigCPtr;
	}

	@SuppressWarnings("deprecation")
	protected void finalize() {
		delete();
	}

	/**
	 * Ownership is cleared before the native free and the pointer is zeroed after it, so a
	 * repeated call, or finalize after an explicit call, never frees twice; synchronized stops the
	 * two from racing.
	 */
	public synchronized void delete() {
		if (swigCPtr != 0) {
			if (swigCMemOwn) {
				swigCMemOwn = false;
				NaviBusinessJNI.delete_TrafficEventPointList(swigCPtr);
			}
			swigCPtr = 0;
		}
	}

	public TrafficEventPointList() {
		this(NaviBusinessJNI.new_TrafficEventPointList__SWIG_0(), true);
	}

	public TrafficEventPointList(long n) {
		this(NaviBusinessJNI.new_TrafficEventPointList__SWIG_1(n), true);
	}

	public long size() {
		return NaviBusinessJNI.TrafficEventPointList_size(swigCPtr, this);
	}

	public long capacity() {
		return NaviBusinessJNI.TrafficEventPointList_capacity(swigCPtr, this);
	}

	public void reserve(long n) {
		NaviBusinessJNI.TrafficEventPointList_reserve(swigCPtr, this, n);
	}

	public boolean isEmpty() {
		return NaviBusinessJNI.TrafficEventPointList_isEmpty(swigCPtr, this);
	}

	public void clear() {
		NaviBusinessJNI.TrafficEventPointList_clear(swigCPtr, this);
	}

	public void add(TrafficEventPoint x) {
		NaviBusinessJNI.TrafficEventPointList_add(swigCPtr, this, TrafficEventPoint.getCPtr(x), x);
	}

	/**
	 * The returned wrapper is built with ownership false, so deleting it never frees the list's
	 * element.
	 */
	public TrafficEventPoint get(int i) {
		return new TrafficEventPoint(NaviBusinessJNI.TrafficEventPointList_get(swigCPtr, this, i), false);
	}

	public void set(int i, TrafficEventPoint val) {
		NaviBusinessJNI.TrafficEventPointList_set(swigCPtr, this, i, TrafficEventPoint.getCPtr(val), val);
	}

}
