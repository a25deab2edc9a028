/*
 * Wraps a native list of TrafficLightsPhase records behind an opaque pointer, matching
 * TrafficEventPointList call for call through NaviBusinessJNI. An element pointer from
 * TrafficLightsPhase.getCPtr goes in on add and set. get wraps the stored element without taking
 * ownership, so calling delete on that wrapper frees nothing.
 */
package com.fenrano.navigation.jni.swig;

public class TrafficLightsPhaseList {
	protected transient boolean swigCMemOwn;
	private transient long swigCPtr;

	protected TrafficLightsPhaseList(long cPtr, boolean cMemoryOwn) {
		swigCMemOwn = cMemoryOwn;
		swigCPtr = cPtr;
	}

	protected static long getCPtr(TrafficLightsPhaseList obj) {
		return (obj == null) ? 0 : obj.swigCPtr;
	}

	@SuppressWarnings("deprecation")
	protected void finalize() {
		delete();
	}

	public synchronized void delete() {
		if (swigCPtr != 0) {
			if (swigCMemOwn) {
				swigCMemOwn = false;
				NaviBusinessJNI.delete_TrafficLightsPhaseList(swigCPtr);
			}
			swigCPtr = 0;
		}
	}

	public TrafficLightsPhaseList() {
		this(NaviBusinessJNI.new_TrafficLightsPhaseList__SWIG_0(), true);
	}

	/**
	 * A separate native constructor receives n; the list built here is owned by this wrapper and
	 * freed by delete.
	 */
	public TrafficLightsPhaseList(long n) {
		this(NaviBusinessJNI.new_TrafficLightsPhaseList__SWIG_1(n), true);
	}

	public long size() {
		return NaviBusinessJNI.TrafficLightsPhaseList_size(swigCPtr, this);
	}

	public long capacity() {
		return NaviBusinessJNI.TrafficLightsPhaseList_capacity(swigCPtr, this);
	}

	public void reserve(long n) {
		NaviBusinessJNI.TrafficLightsPhaseList_reserve(swigCPtr, this, n);
	}

	public boolean isEmpty() {
		return NaviBusinessJNI.TrafficLightsPhaseList_isEmpty(swigCPtr, this);
	}

	public void clear() {
		NaviBusinessJNI.TrafficLightsPhaseList_clear(swigCPtr, this);
	}

	public void add(TrafficLightsPhase x) {
		NaviBusinessJNI.TrafficLightsPhaseList_add(swigCPtr, this, TrafficLightsPhase.getCPtr(x), x);
	}

	/**
	 * The index is an int while size reports a long, so positions beyond the int range cannot be
	 * reached through this method.
	 */
	public TrafficLightsPhase get(int i) {
		return new TrafficLightsPhase(NaviBusinessJNI.TrafficLightsPhaseList_get(swigCPtr, this, i), false);
	}

	public void set(int i, TrafficLightsPhase val) {
		NaviBusinessJNI.TrafficLightsPhaseList_set(swigCPtr, this, i, TrafficLightsPhase.getCPtr(val), val);
	}

}
