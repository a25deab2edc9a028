/*
 * Carries an enlarged-map update: update type, url, key and target position are fixed at
 * construction, while the meter counts and a drawable are filled in later by callers through
 * setters.
 */
package com.fenrano.navigation.engine.event;

import android.graphics.drawable.Drawable;

import com.didi.common.map.model.LatLng;
import com.fenrano.navigation.jni.swig.NaviLatLng;

public class VecEnlargeMapEvent extends NaviEvent {

    private final int updateType;
    private final String key;
    private final String url;
    private final LatLng mTargetPos;
    /**
     * Both meter counts stay 0 until their setters run.
     */
    private int totalMeter;
    private int leftMeter;

    /**
     * Null until setDrawable is called.
     */
    private Drawable drawable;

    /**
     * targetPoint must be non-null; it is read without a check and copied into a LatLng.
     */
    public VecEnlargeMapEvent(int updateType, String url, String key, NaviLatLng targetPoint) {
        this.updateType = updateType;
        this.url = url;
        this.key = key;
        mTargetPos = new LatLng(targetPoint.getLat(), targetPoint.getLng());
    }

    @Override
    public String toString() {
        // Target position, meter counts and drawable are left out of this text.
        return "VecEnlargeMapEvent{" +
                "updateType=" + updateType +
                ", key='" + key + '\'' +
                ", url='" + url + '\'' +
                '}';
    }

    public int getTotalMeter() {
        return totalMeter;
    }

    public void setTotalMeter(int totalMeter) {
        this.totalMeter = totalMeter;
    }

    public int getLeftMeter() {
        return leftMeter;
    }

    public void setLeftMeter(int leftMeter) {
        this.leftMeter = leftMeter;
    }

    public int getUpdateType() {
        return updateType;
    }

    public String getKey() {
        return key;
    }

    public String getUrl() {
        return url;
    }

    public Drawable getDrawable() {
        return drawable;
    }

    public void setDrawable(Drawable drawable) {
        this.drawable = drawable;
    }

    public LatLng getTargetPos(){
        return mTargetPos;
    }
}
