/*
 * Wraps one native traffic-light phase record that is reachable only through an opaque pointer;
 * each getter and setter reads or writes one native field through NaviBusinessJNI, and no copy is
 * kept on the Java side. The public no-arg constructor allocates a record the wrapper owns, while
 * the protected constructor may wrap a record owned elsewhere, such as one returned by
 * TrafficLightsPhaseList.get. Ownership only decides whether delete frees the native record.
 */
package com.fenrano.navigation.jni.swig;

public class TrafficLightsPhase {
	protected transient boolean swigCMemOwn;
	private transient long swigCPtr;

	/**
	 * With cMemoryOwn false, delete only drops the pointer and leaves the record to its real
	 * owner.
	 */
	protected TrafficLightsPhase(long cPtr, boolean cMemoryOwn) {
		swigCMemOwn = cMemoryOwn;
		swigCPtr = cPtr;
	}

	protected static long getCPtr(TrafficLightsPhase obj) {
		return (obj == null) ? 0 : obj.swigCPtr;
	}

	@SuppressWarnings("deprecation")
	protected void finalize() {
		delete();
	}

	/**
	 * Synchronized, and ordered so that the native record is freed at most once, even when
	 * finalize runs after an explicit call.
	 */
	public synchronized void delete() {
		if (swigCPtr != 0) {
			if (swigCMemOwn) {
				swigCMemOwn = false;
				NaviBusinessJNI.delete_TrafficLightsPhase(swigCPtr);
			}
			swigCPtr = 0;
		}
	}

	/**
	 * Passing this alongside the pointer keeps the wrapper reachable until the native call
	 * returns, so finalize cannot free the record partway through; the same holds for every
	 * accessor below.
	 */
	public void setTimeStart(int value) {
		NaviBusinessJNI.TrafficLightsPhase_timeStart_set(swigCPtr, this, value);
	}

	public int getTimeStart() {
		return NaviBusinessJNI.TrafficLightsPhase_timeStart_get(swigCPtr, this);
	}

	public void setTimeEnd(int value) {
		NaviBusinessJNI.TrafficLightsPhase_timeEnd_set(swigCPtr, this, value);
	}

	public int getTimeEnd() {
		return NaviBusinessJNI.TrafficLightsPhase_timeEnd_get(swigCPtr, this);
	}

	public void setCycle(int value) {
		NaviBusinessJNI.TrafficLightsPhase_cycle_set(swigCPtr, this, value);
	}

	public int getCycle() {
		return NaviBusinessJNI.TrafficLightsPhase_cycle_get(swigCPtr, this);
	}

	public void setGreenTime(int value) {
		NaviBusinessJNI.TrafficLightsPhase_greenTime_set(swigCPtr, this, value);
	}

	public int getGreenTime() {
		return NaviBusinessJNI.TrafficLightsPhase_greenTime_get(swigCPtr, this);
	}

	public void setRedTime(int value) {
		NaviBusinessJNI.TrafficLightsPhase_redTime_set(swigCPtr, this, value);
	}

	public int getRedTime() {
		return NaviBusinessJNI.TrafficLightsPhase_redTime_get(swigCPtr, this);
	}

	public void setYellowTime(int value) {
		NaviBusinessJNI.TrafficLightsPhase_yellowTime_set(swigCPtr, this, value);
	}

	public int getYellowTime() {
		return NaviBusinessJNI.TrafficLightsPhase_yellowTime_get(swigCPtr, this);
	}

	public void setOffset(int value) {
		NaviBusinessJNI.TrafficLightsPhase_offset_set(swigCPtr, this, value);
	}

	public int getOffset() {
		return NaviBusinessJNI.TrafficLightsPhase_offset_get(swigCPtr, this);
	}

	public void setInfluenceLength(int value) {
		NaviBusinessJNI.TrafficLightsPhase_influenceLength_set(swigCPtr, this, value);
	}

	public int getInfluenceLength() {
		return NaviBusinessJNI.TrafficLightsPhase_influenceLength_get(swigCPtr, this);
	}

	/**
	 * The two global times are carried as 64-bit long values, unlike the int fields above.
	 */
	public void setGlobalTimeStart(long value) {
		NaviBusinessJNI.TrafficLightsPhase_globalTimeStart_set(swigCPtr, this, value);
	}

	public long getGlobalTimeStart() {
		return NaviBusinessJNI.TrafficLightsPhase_globalTimeStart_get(swigCPtr, this);
	}

	public void setGlobalTimeEnd(long value) {
		NaviBusinessJNI.TrafficLightsPhase_globalTimeEnd_set(swigCPtr, this, value);
	}

	public long getGlobalTimeEnd() {
		return NaviBusinessJNI.TrafficLightsPhase_globalTimeEnd_get(swigCPtr, this);
	}

	public TrafficLightsPhase() {
		this(NaviBusinessJNI.new_TrafficLightsPhase(), true);
	}

}
