/*
 * Carries a traffic-light update: version, update type, light type, target position, the in and
 * out link ids and a list of timed phases, all built in the constructor, with native phase objects
 * copied into TrafficLightsPhaseInfo values. Each phase covers a window of absolute seconds, and
 * getFitPhase scans the list for the window holding a given time. Equality and hashing cover only
 * update type, light type, version and phases, so target, distance and link ids never affect them.
 * The vehicle distance is set after construction through its setter.
 */
package com.fenrano.navigation.engine.event;

import com.didi.common.map.model.LatLng;
import com.fenrano.navigation.jni.swig.NaviLatLng;
import com.fenrano.navigation.jni.swig.TrafficLightsPhase;
import com.fenrano.navigation.jni.swig.TrafficLightsPhaseList;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class TrafficLightEvent extends NaviEvent {
    private final String mVersion;
    private final int mUpdateType;
    private final int mLightDicType;
    /**
     * Null when the constructor gets no target point.
     */
    private LatLng mTargetPos;
    private int mDistanceOfVehicleToTarget;
    /**
     * Never null: empty when the input list is null or empty.
     */
    private final List<TrafficLightsPhaseInfo> mPhaseList;

    private final BigInteger mInLinkId;
    private final BigInteger mOutLinkId;

    /**
     * Link ids are stored as given and may be null; getLinkPair handles that.
     */
    public TrafficLightEvent(final String version, int updateType, int trafficLightDicType, NaviLatLng targetPoint, TrafficLightsPhaseList phaseList, BigInteger inLinkId, BigInteger outLinkId) {
        this.mVersion = version;
        this.mUpdateType = updateType;
        this.mLightDicType = trafficLightDicType;

        if(targetPoint != null) {
            mTargetPos = new LatLng(targetPoint.getLat(), targetPoint.getLng());
        }
        // Created even with no input, so getInfoList and getFitPhase never see null.
        mPhaseList = new ArrayList<>();

        int phaseListLength = 0;
        if(phaseList != null) {
            phaseListLength = (int) phaseList.size();
        }

        if (phaseListLength > 0) {
            for (int index = 0; index < phaseListLength; index++) {
                TrafficLightsPhase phase = phaseList.get(index);
                // Null entries are skipped, so the list can be shorter than the input size.
                if(phase != null) {
                    long globalTimeStart = phase.getGlobalTimeStart();
                    long globalTimeEnd = phase.getGlobalTimeEnd();

                    mPhaseList.add(new TrafficLightsPhaseInfo(
                            phase.getCycle(),
                            phase.getGreenTime(),
                            phase.getRedTime(),
                            phase.getYellowTime(),
                            phase.getOffset(),
                            phase.getInfluenceLength(),
                            globalTimeStart,
                            globalTimeEnd));
                }
            }
        }
        this.mInLinkId = inLinkId;
        this.mOutLinkId = outLinkId;
    }

    public int getUpdateType() {
        return mUpdateType;
    }

    public int getTrafficLightDicType() {
        return mLightDicType;
    }

    public String getVersion() {
        return mVersion;
    }

    public LatLng getTargetLatLng() {
        return mTargetPos;
    }

    public List<TrafficLightsPhaseInfo> getInfoList() {
        return mPhaseList;
    }

    /**
     * Joins the in and out link ids as "in,out"; a null side is left empty, so in 12 and out null
     * give "12," and both null give ",".
     */
    public String getLinkPair(){
        StringBuilder linkPair = new StringBuilder();
        if(mInLinkId != null){
            linkPair.append(mInLinkId);
        }
        linkPair.append(",");

        if(mOutLinkId != null){
            linkPair.append(mOutLinkId);
        }
        return linkPair.toString();
    }

    @Override
    public String toString() {
        return "TrafficLightEvent{" +
                "updateType=" + mUpdateType +
                ", LightType=" + mLightDicType +
                ", target=" + mTargetPos +
                ", ver='" + mVersion +
                ", phaseList=" + mPhaseList +
                '}';
    }

    /**
     * 基础版本还是更丰富的版本
     */
    public boolean isBaseVersion() {
        // Exact string match; a null version gives false.
        return "1.0".equals(mVersion);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null || getClass() != obj.getClass())
            return false;
        TrafficLightEvent that = (TrafficLightEvent) obj;

        // Target position, distance and link ids are not compared, so two events at different
        // places with the same phases are equal.
        return !(that.getUpdateType() != mUpdateType ||
                that.mLightDicType != mLightDicType ||
                !Objects.equals(that.mVersion, mVersion)
                || !Objects.equals(that.mPhaseList, mPhaseList));

    }

    @Override
    public int hashCode() {
        // Uses the same four fields as equals, keeping the two consistent.
        return Objects.hash(mUpdateType, mLightDicType, mPhaseList, mVersion);
    }

    /**
     * @param timestamp 时间戳：秒
     */
    public TrafficLightsPhaseInfo getFitPhase(long timestamp) {
        // Linear scan in list order; the first phase whose window holds the timestamp wins, and
        // null means none does.
        for (int index = 0, size = mPhaseList.size(); index < size; ++index) {
            final TrafficLightsPhaseInfo phase = mPhaseList.get(index);
            if (phase.isHitPhase(timestamp)) {
                return phase;
            }
        }
        return null;
    }

    /**
     * Checks a native phase passed in rather than a stored one; a null phase counts as not over.
     */
    public boolean isOverPhaseBySeconds(TrafficLightsPhase phase, int timestamp){
        if(phase == null){
            return false;
        }
        long time = (long)timestamp;
        // Both bounds are inclusive here: with start 100 and end 160, a timestamp of 160 is not
        // over, although isHitPhase(160) is false.
        return time < phase.getGlobalTimeStart() || time > phase.getGlobalTimeEnd();
    }

    public void setDistanceOfVehicleToTarget(int distanceOfVehicleToTarget) {
        // Default 0 until set; not part of equals or hashCode.
        mDistanceOfVehicleToTarget = distanceOfVehicleToTarget;
    }

    public int getDistanceOfVehicleToTarget() {
        return mDistanceOfVehicleToTarget;
    }

    /**
     * 与{@link TrafficLightsPhase} 保持DataClass一致
     */
    public static class TrafficLightsPhaseInfo {

        // 周期
        private final int cycle;
        // 绿灯时长
        private final int greenTime;
        // 红灯时长
        private final int redTime;
        // 黄灯时长
        private final int yellowTime;
        /**
         * Added to the start timestamp by getFirstRedToGreenTimestampSec.
         */
        private final int offset;
        // 信控影响范围
        private final int influenceLength;
        // 相位起始时刻. 采用绝对时间戳.
        private final long globalStartTimestampSec;
        // 相位结束时刻. 采用绝对时间戳.
        private final long globalEndTimestampSec;

        /**
         * Stores values as given, with no checks on the durations or on the start and end order.
         */
        public TrafficLightsPhaseInfo(int cycle, int greenTime, int redTime, int yellowTime, int offset, int influenceLength, long globalStartTimestampSec, long globalEndTimestampSec) {
            this.cycle = cycle;
            this.greenTime = greenTime;
            this.redTime = redTime;
            this.yellowTime = yellowTime;
            this.offset = offset;
            this.influenceLength = influenceLength;
            this.globalStartTimestampSec = globalStartTimestampSec;
            this.globalEndTimestampSec = globalEndTimestampSec;
        }

        public int getCycle() {
            return cycle;
        }

        public int getGreenTime() {
            return greenTime;
        }

        public int getRedTime() {
            return redTime;
        }

        public int getYellowTime() {
            return yellowTime;
        }

        public int getOffset() {
            return offset;
        }

        public int getInfluenceLength() {
            return influenceLength;
        }

        public long getStartTimestampSec() {
            return globalStartTimestampSec;
        }

        public long getEndTimestampSec() {
            return globalEndTimestampSec;
        }

        public boolean isHitPhase(long timestamp) {
            // Half-open window: start 100 and end 160 hit 100 through 159 but not 160.
            return globalStartTimestampSec <= timestamp && timestamp < globalEndTimestampSec;
        }

        public int getFirstRedToGreenTimestampSec(){
            // Start plus offset, narrowed to int by a plain cast: start 1000 and offset 25 give
            // 1025.
            return (int)(globalStartTimestampSec + offset);
        }


        public boolean isOverPhaseBySeconds(int timestamp){
            long time = (long)timestamp;
            // The int timestamp is widened to long before comparing; bounds are inclusive, as in
            // the outer method of the same name.
            return time < globalStartTimestampSec || time > globalEndTimestampSec;
        }


        @Override
        public boolean equals(Object obj) {
            if (this == obj)
                return true;
            if (obj == null || getClass() != obj.getClass())
                return false;
            TrafficLightsPhaseInfo that = (TrafficLightsPhaseInfo) obj;
            // influenceLength is left out, so phases differing only in it are equal.
            return !(globalStartTimestampSec != that.globalStartTimestampSec
                    || globalEndTimestampSec != that.globalEndTimestampSec
                    || cycle != that.cycle
                    || greenTime != that.greenTime
                    || redTime != that.redTime
                    || yellowTime != that.yellowTime
                    || offset != that.offset);
        }

        @Override
        public int hashCode() {
            // Hashes the same seven fields that equals compares, leaving out influenceLength.
            return Objects.hash(globalStartTimestampSec, globalEndTimestampSec, cycle, greenTime, redTime, yellowTime, offset);
        }

        @Override
        public String toString() {
            return "Phase{ " +
                    "globalStart=" + globalStartTimestampSec +
                    ", globalEnd=" + globalEndTimestampSec +
                    ", cycle=" + cycle +
                    ", green=" + greenTime +
                    ", red=" + redTime +
                    ", yellow=" + yellowTime +
                    ", offset=" + offset +
                    ", L=" + influenceLength +
                    '}';
        }

    }

}
