/*
 * Holds the data for one frame of the car's movement along a route. The road point, the car's
 * index before moving and the index offset from the previous frame are fixed at construction. The
 * progress fraction, jump flag and road status are set afterwards.
 */
package com.didi.map.sdk.nav.car;

import com.didi.common.map.model.LatLng;

import java.util.Objects;

/**
 * 车移动的帧数据
 */
public class AnimationFrame {

    /**
     * 动画进度
     */
    private float mFraction = 0.0f;

    /**
     * 当前帧对应的点
     */
    private final LatLng mBindRoadPoint;

    /**
     * 车未移动之前，车子当前帧的bindRoadIndex
     */
    private final int mBindRoadIndex;

    /**
     * 当前帧 - 原来car上一帧点的偏移量
     */
    private final int mBindRoadIndexOffset;

    /**
     * 车子是否跳跃
     */
    private boolean jump = false;

    /**
     * car 当前的 road status
     */
    int mRoadStatus = 0;

    public AnimationFrame(LatLng bindRoadPoint, int bindRoadIndex, int bindRoadIndexOffset) {
        this.mBindRoadPoint = bindRoadPoint;
        this.mBindRoadIndex = bindRoadIndex;
        this.mBindRoadIndexOffset = bindRoadIndexOffset;
    }

    public void setFraction(float fraction) {
        mFraction = fraction;
    }

    public float getFraction() {
        return mFraction;
    }

    public LatLng getBindRoadPoint() {
        return mBindRoadPoint;
    }

    public int getBindRoadIndex() {
        return mBindRoadIndex;
    }

    public int getBindRoadIndexOffset() {
        return mBindRoadIndexOffset;
    }

    public void setJump(boolean jump) {
        this.jump = jump;
    }

    public boolean isJump() {
        return jump;
    }

    public void setRoadStatus(int roadStatus) {
        mRoadStatus = roadStatus;
    }

    public int getRoadStatus() {
        return mRoadStatus;
    }

    /**
     * Equality covers all six fields, including the mutable fraction, jump flag and road status.
     * Changing any of these on a frame held in a hash-based collection changes its hash and can
     * make it unfindable.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        AnimationFrame that = (AnimationFrame) o;
        // Float.compare treats two NaN fractions as equal and 0.0f and -0.0f as different, unlike
        // ==.
        return Float.compare(that.mFraction, mFraction) == 0 && mBindRoadIndex == that.mBindRoadIndex && mBindRoadIndexOffset == that.mBindRoadIndexOffset && jump == that.jump && mRoadStatus == that.mRoadStatus && Objects.equals(mBindRoadPoint, that.mBindRoadPoint);
    }

    @Override
    public int hashCode() {
        return Objects.hash(mFraction, mBindRoadPoint, mBindRoadIndex, mBindRoadIndexOffset, jump, mRoadStatus);
    }

    @Override
    public String toString() {
        return "AnimationFrame{" +
                "mFraction=" + mFraction +
                ", mBindRoadPoint=" + mBindRoadPoint +
                ", mBindRoadIndex=" + mBindRoadIndex +
                ", mBindRoadIndexOffset=" + mBindRoadIndexOffset +
                ", jump=" + jump +
                ", mRoadStatus=" + mRoadStatus +
                '}';
    }
}
