/*
 * Turns traffic-light events into a once-a-second countdown of light color and remaining seconds,
 * delivered through notifyCountdown. handleEvent dispatches on the update type: 0 shows a new
 * event, 1 keeps, swaps or restarts the current one, and 2 hides. startCycle picks the phase that
 * fits the current second from TimeServiceManager, locates that second within the phase's
 * repeating cycle and starts a PhaseCycle. The PhaseCycle ticks through its stages via updateLight
 * and calls startCycle again when red ends. The inherited state, greenEnabled, turnedToGreen and
 * currentEvent are shared by the controller and the running cycle, and reset and hide stop both
 * the cycle and any pending restart.
 */
package com.fenrano.navigation.core.overlay.trafficlight;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.didichuxing.bigdata.dp.locsdk.ntp.TimeServiceManager;
import com.fenrano.navigation.core.overlay.trafficlight.model.TrafficLightData;
import com.fenrano.navigation.engine.event.TrafficLightEvent;
import com.fenrano.navigation.utils.HWLogWrapper;

import java.util.List;
import java.util.Objects;

public class TrafficLightController extends AbstractTrafficLight {
    /**
     * Routes to log, so trace lines from PhaseCycle share the same debug tag.
     */
    static void logTrace(String message) {
        log(message);
    }

    /**
     * Main-thread handler that only carries the one-second delayed restart posted by updateEvent;
     * reset and hide clear it, so a queued restart cannot build a cycle after the light was
     * hidden.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    //周期信息
    private PhaseCycle cycle;
    //绿灯是否可以显示
    private boolean greenEnabled = false;
    //是否到绿灯-从红灯开始
    private boolean turnedToGreen = false;
    //目前最近的数据
    private TrafficLightEvent currentEvent;

    /**
     * 重置红绿灯状态
     */
    public void reset() {
        handler.removeCallbacksAndMessages(null);
        cancelCycle();
        // 4 marks the initial state: isShowing is false, so no hide is sent, and the next
        // successful updateLight reports status 0.
        state = 4;
        greenEnabled = false;
        turnedToGreen = false;
    }

    /**
     * 自动导航事件处理入口【入口】
     */
    public void handleEvent(TrafficLightEvent newEvent) {
        if (newEvent == null) {
            log("handleEvent - newEvent==null");
            return;
        }
        // TimeServiceManager.a().d() is treated as milliseconds here and everywhere below;
        // dividing by 1000 gives the whole seconds that phase timestamps use.
        log("handleEvent start --- ntpCurTimeMillis = " + (TimeServiceManager.a().d() / 1000));
        log("event = " + newEvent);
        int updateType = newEvent.getUpdateType();
        // Update types other than 0, 1 and 2 fall through every branch and are ignored without
        // logging.
        if (updateType == 0) {
            showEvent(newEvent);
        } else if (2 == updateType) {
            hide(HideReason.NORMAL);
        } else if (1 == updateType) {
            updateEvent(newEvent);
        }
    }

    /**
     * 事件展示(首次)【私有】
     */
    private void showEvent(TrafficLightEvent event) {
        if (event == null) {
            return;
        }
        List<TrafficLightEvent.TrafficLightsPhaseInfo> infoList = event.getInfoList();
        // An event with no phases is dropped before anything is hidden or stopped, so a cycle
        // already running keeps going with the old event.
        if (infoList == null || infoList.size() == 0) {
            log("show-empty");
            return;
        }
        // The hide is sent with reason update; state then becomes 2, so the first tick of the new
        // cycle reports status 0 again.
        hideLastPhase(HideReason.UPDATE);
        if (cycle != null) {
            cycle.stop();
            cycle = null;
        }
        //重置绿灯状态
        greenEnabled = false;
        //重置红灯等灯状态
        turnedToGreen = false;
        // currentEvent must be set before startCycle, which reads its phases without a null check.
        currentEvent = event;
        startCycle("showInner");
    }

    /**
     * 隐藏逻辑【私有】
     */
    private void hide(String hideReason) {
        log("hide from " + hideReason);
        //重置绿灯状态
        greenEnabled = false;
        //重置红灯等灯状态
        turnedToGreen = false;
        //取消周期
        handler.removeCallbacksAndMessages(null);
        cancelCycle();
        //无phase时候隐藏
        hideNoPhase(hideReason);
        // State is forced to 2 even from the initial 4 or when no hide was sent, so the next
        // successful tick reports status 0.
        state = 2;
    }

    private void hideLastPhase(String hideReason) {
        if (isShowing()) {
            log("hideLastPhaseStatus:" + state);
            // Status 2 with null data is the hide message; it goes out once because state leaves 0
            // and 1 right after.
            super.notifyCountdown(2, null, hideReason);
            state = 2;
        }
    }

    /**
     * 事件更新【私有】
     */
    private void updateEvent(TrafficLightEvent updateEvent) {
        if (updateEvent == null) {
            return;
        }
        // With no earlier event the update is only stored; nothing is shown and no cycle starts
        // here.
        TrafficLightEvent old = currentEvent;
        if (old == null) {
            currentEvent = updateEvent;
            return;
        }
        // On a reset the light is hidden at once and the new data is shown again one second later
        // from the main handler; a hide or reset within that second removes the queued restart.
        if (shouldReset(old, updateEvent)) {
            log("updateInner --- reset");
            //隐藏之前的
            hide(HideReason.UPDATE);
            //切换数据
            currentEvent = updateEvent;
            //延迟重新开启
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    startCycle("updateInner");
                }
            }, 1000L);
        } else {
            // Without a reset the running PhaseCycle keeps its timing; only currentEvent changes,
            // and updateLight reads distance, target and labels from it on the next tick.
            if (!Objects.equals(currentEvent, updateEvent)) {
                log("updateInner --- updateData ！！！！！！！！");
                currentEvent = updateEvent;
            } else {
                // Equal per TrafficLightEvent.equals: only the distance is copied into the kept
                // instance, so the object the cycle reads stays the same.
                log("updateInner end -------------");
                //更新车辆到目标的距离
                currentEvent.setDistanceOfVehicleToTarget(updateEvent.getDistanceOfVehicleToTarget());
            }
        }
    }

    /**
     * 是否重置判断【私有】
     */
    private boolean shouldReset(TrafficLightEvent oldEvent, TrafficLightEvent newEvent) {
        // Both events are matched against the same second so their phases describe the same
        // moment.
        long ntpCurTimestampSec = TimeServiceManager.a().d() / 1000;
        TrafficLightEvent.TrafficLightsPhaseInfo oldPhase = oldEvent.getFitPhase(ntpCurTimestampSec);
        TrafficLightEvent.TrafficLightsPhaseInfo newPhase = newEvent.getFitPhase(ntpCurTimestampSec);
        // An old event with no fitting phase never causes a reset, whatever the new event holds.
        if (oldPhase == null) {
            return false;
        }
        // The new event having no phase for now while the old one has one forces a reset, which
        // hides the light and retries startCycle a second later.
        if (newPhase == null) {
            log("new phase not fit -- resetImmediately");
            return true;
        }
        //周期变化策略
        int dicType = newEvent.getTrafficLightDicType();
        // Any difference in direction type, version string (compared null-safely) or in the cycle,
        // red, green or yellow lengths forces a reset; only identical timing reaches the drift
        // check.
        boolean needReset = !(dicType == oldEvent.getTrafficLightDicType() &&
                TextUtils.equals(newEvent.getVersion(), oldEvent.getVersion()) &&
                oldPhase.getCycle() == newPhase.getCycle() &&
                oldPhase.getRedTime() == newPhase.getRedTime() &&
                oldPhase.getGreenTime() == newPhase.getGreenTime() &&
                oldPhase.getYellowTime() == newPhase.getYellowTime());
        if (needReset) {
            log("light phase update -- resetImmediately");
            return true;
        }
        //进行周期策略
        int mOffsetValue = phaseOffset(ntpCurTimestampSec, oldPhase, newPhase);
        // A drift of up to 3 seconds is absorbed without restarting; MAX_VALUE from phaseOffset
        // resets, while its -1 result does not.
        if (mOffsetValue > 3) {
            log("offset over = " + mOffsetValue + " -- resetImmediately");
            return true;
        }
        return false;
    }

    /**
     * Measures in seconds how far apart the two phases' cycle starts lie at the given moment,
     * ignoring whole-cycle shifts. Example with cycle 60: old start 1000 and new start 1058 differ
     * by 58 directly, but shifting the new start back one cycle to 998 gives 2, so the result is
     * 2. It returns MAX_VALUE when the cycles differ or no cycle start can be found, and -1 when
     * the new phase starts or ends earlier than the old one.
     */
    private int phaseOffset(long ntpCurTimestampSec, TrafficLightEvent.TrafficLightsPhaseInfo oldPhase, TrafficLightEvent.TrafficLightsPhaseInfo newPhase) {
        int minOffset = Integer.MAX_VALUE;
        if (oldPhase.getCycle() != newPhase.getCycle()) {
            return Integer.MAX_VALUE;
        }
        if (oldPhase.getStartTimestampSec() <= newPhase.getStartTimestampSec() && oldPhase.getEndTimestampSec() <= newPhase.getEndTimestampSec()) {
            int cycle = newPhase.getCycle();
            int oldNextStart = nextCycleStart(oldPhase, ntpCurTimestampSec);
            int newNextStart = nextCycleStart(newPhase, ntpCurTimestampSec);
            // A negative start means the clock lies at least one whole cycle before that phase's
            // first red-to-green time; the time steps forward one cycle at a time until both
            // starts are valid or it passes the new phase's end.
            while (oldNextStart < 0 || newNextStart < 0) {
                ntpCurTimestampSec += cycle;
                oldNextStart = nextCycleStart(oldPhase, ntpCurTimestampSec);
                newNextStart = nextCycleStart(newPhase, ntpCurTimestampSec);
                if (ntpCurTimestampSec > newPhase.getEndTimestampSec()) {
                    break;
                }
            }
            if (oldNextStart < 0 || newNextStart < 0) {
                log("offset nearby start error=" + oldNextStart + "=" + newNextStart);
                return Integer.MAX_VALUE;
            }
            // Comparing against the new start shifted one cycle either way catches two starts that
            // straddle a cycle boundary.
            int diff1 = Math.abs(oldNextStart - newNextStart);
            int diff2 = Math.abs(oldNextStart - (newNextStart - cycle));
            int diff3 = Math.abs(oldNextStart - (newNextStart + cycle));
            minOffset = Math.min(Math.min(diff2, diff1), diff3);
        } else {
            log("old =" + oldPhase + "  new = " + newPhase);
            return -1;
        }
        return minOffset;
    }

    /**
     * Number of whole cycles since the first red-to-green time; Java division truncates toward
     * zero, so a time less than one cycle before that start still gives 0 and only earlier times
     * give a negative index.
     */
    private int cycleIndex(TrafficLightEvent.TrafficLightsPhaseInfo phaseInfo, long ntpCurTimestampSec, int firstRedToGreenTimestampSec) {
        if (phaseInfo == null) {
            return -1;
        }
        return (int) ((ntpCurTimestampSec - firstRedToGreenTimestampSec) / phaseInfo.getCycle());
    }

    /**
     * Returns the start of the cycle that contains the given time, not the following one, or -1
     * when the index is negative. Example: first red-to-green 1000, cycle 60 and time 1130 give
     * index 2 and start 1120.
     */
    private int nextCycleStart(TrafficLightEvent.TrafficLightsPhaseInfo phaseInfo, long ntpCurTimestampSec) {
        int firstRedToGreenTimestampSec = phaseInfo.getFirstRedToGreenTimestampSec();
        int cycleIndex = cycleIndex(phaseInfo, ntpCurTimestampSec, firstRedToGreenTimestampSec);
        if (cycleIndex < 0) {
            return -1;
        }
        int cycle = phaseInfo.getCycle();
        return firstRedToGreenTimestampSec + cycle * cycleIndex;
    }

    /**
     * 周期检测 【入口】
     */
    private void startCycle(String fromMsg) {
        // Seconds from the same clock decide both which phase applies and where in its cycle the
        // moment falls.
        long ntpCurTimestampSec = TimeServiceManager.a().d() / 1000;
        log("checkCycle start from = " + fromMsg + "  --- ntpCurTimestampSec = " + ntpCurTimestampSec);
        //获取对应phase
        TrafficLightEvent.TrafficLightsPhaseInfo phaseInfo = currentEvent.getFitPhase(ntpCurTimestampSec);
        // With no fitting phase the light is hidden with reason other; this branch leaves the
        // cycle field untouched.
        if (phaseInfo == null) {
            hideNoPhase(HideReason.OTHER);
            return;
        }
        boolean isBaseVersion = currentEvent.isBaseVersion();
        int firstRedToGreenTimestampSec = phaseInfo.getFirstRedToGreenTimestampSec();
        int firstRedToGreenTime = firstRedToGreenTimestampSec;//周期开始时间
        // At or after the first red-to-green time the moment splits into whole cycles and a
        // remainder. Example: first 1000, cycle 90 and now 1200 give index 2, cycle start 1180 and
        // offset 20, so the PhaseCycle resumes 20 seconds into a cycle that begins with green.
        if (ntpCurTimestampSec >= firstRedToGreenTime) {
            //计算当前周期
            int cycleIndex = cycleIndex(phaseInfo, ntpCurTimestampSec, firstRedToGreenTimestampSec);
            //周期内计算
            int offsetValue = (int) ((ntpCurTimestampSec - firstRedToGreenTime) % phaseInfo.getCycle());
            //周期真实开始时间【红灯结束时间】
            int cycleStartTime = firstRedToGreenTimestampSec + phaseInfo.getCycle() * cycleIndex;
            //offset是一个时间点
            boolean isOverPhase = phaseInfo.isOverPhaseBySeconds(cycleStartTime + offsetValue);
            // isOverPhase only adds a log line; it does not change which cycle is built.
            if (isOverPhase) {
                log("checkCycle overPhase:" + (phaseInfo.getEndTimestampSec() - ntpCurTimestampSec));
            }
            cancelCycle();
            log("checkCycle doStartCycle 1");
            // showCountdown is the inverse of the base flag, so base versions skip the yellow
            // stage in offset mode.
            cycle = new PhaseCycle(!isBaseVersion, phaseInfo, cycleStartTime, offsetValue, isBaseVersion);
            cycle.start();
        } else {
            cancelCycle();
            log("checkCycle doStartCycle 2");
            // Before the first red-to-green time only the red that ends at that time is counted
            // down.
            cycle = new PhaseCycle(phaseInfo, phaseInfo.getStartTimestampSec(), firstRedToGreenTimestampSec, isBaseVersion);
            cycle.start();
        }
    }

    /**
     * 取消周期【私有】
     */
    private void cancelCycle() {
        // Stopping cancels the cycle's timer and pending posts; nulling the field lets the next
        // startCycle build a fresh PhaseCycle.
        if (cycle != null) {
            log("cancelCycle");
            cycle.stop();
            cycle = null;
        }
    }

    /**
     * 无对应phase【私有】
     */
    private void hideNoPhase(String hidReason) {
        log("noFitPhase hideReason " + hidReason);
        // turnedToGreen is cleared so a later green reached without a red ending in between is not
        // flagged as a turn to green.
        hideLastPhase(hidReason);
        turnedToGreen = false;
    }

    /**
     * 更新红绿灯【私有】
     *
     * @param lightColor      灯色  1绿灯  2黄灯  3红灯
     * @param lightDrcType    车道方向类型
     * @param seconds         当前阶段剩余秒数（单位：秒）
     * @param isShowCountDown 当前阶段是否显示倒计时
     * @param isTurnToGreen   是否刚由红灯转为绿灯
     * @param isBaseVersion   是否基础版本
     */
    private void updateLight(int lightColor,
                             int lightDrcType,
                             int seconds,
                             boolean isShowCountDown,
                             boolean isTurnToGreen,
                             boolean isBaseVersion) {
        log("updateTrafficLight lightColor = " + lightColor + " lightDrcType = " + lightDrcType + " seconds = " +
                seconds + " isShowCountDown = " + isShowCountDown + " isTurnToGreen = " + isTurnToGreen + " baseVersion = " + isBaseVersion);
        int currentStatus;
        // Status 0 tells the listener the light appears after being hidden or reset; each later
        // tick while visible is status 1.
        if (4 == state || 2 == state) {
            currentStatus = 0;
        } else {
            currentStatus = 1;
        }
        // An unknown color sends nothing but still moves state to 0 or 1, so isShowing becomes
        // true and a later hide will be sent.
        if (3 != lightColor && 1 != lightColor && 2 != lightColor) {
            log("updateTrafficLight fail lightColor = " + lightColor);
            state = currentStatus;
            return;
        }
        if (3 == lightColor) {
            // Showing a red is what allows base-version cycles to show green; greenEnabled stays
            // true until show, hide or reset clears it.
            greenEnabled = true;
        }
        // Only a green can carry the turn-to-green flag.
        if (3 == lightColor || 2 == lightColor) {
            isTurnToGreen = false;
        }
        int drcType = toDirectionType(lightDrcType);
        // The payload takes distance, target, labels and update type from currentEvent at each
        // tick, so data swapped in by updateEvent appears without restarting the cycle.
        TrafficLightData mTrafficLightData = new TrafficLightData.Builder().setLightColor(lightColor)
                .setDirection(drcType)
                .setSeconds(seconds)
                .setDistanceToTarget(currentEvent.getDistanceOfVehicleToTarget())
                .setShowCountDown(isShowCountDown)
                .setTurnToGreen(isTurnToGreen)
                .setBaseVersion(isBaseVersion)
                .setTargetPos(currentEvent.getTargetLatLng())
                .setNaviType(currentEvent.getUpdateType())
                .setStatusLabel(currentEvent.getVersion())
                .setLightLabel(currentEvent.getLinkPair()).build();
        // A count of 999 or more is not sent and leaves state unchanged, though the cycle's tick
        // still counts it down.
        if (seconds >= 999) {
            log("updateTrafficLight return --- light second invalid");
            return;
        }
        // The flag is cleared after the first green payload built with it, so only that
        // notification carries turn-to-green; later ticks read the cleared field.
        if (1 == lightColor && isTurnToGreen) {
            onRedWillGreen();
        }
        log("updateTrafficLight success : data = " + mTrafficLightData);
        super.notifyCountdown(currentStatus, mTrafficLightData, HideReason.NORMAL);
        state = currentStatus;
    }

    /**
     * 红灯转绿后重置标记【私有】
     */
    private void onRedWillGreen() {
        turnedToGreen = false;
        log("redLightWillGreen:");
    }

    private static void log(String message) {
        HWLogWrapper.logDebug("Traffic_Light", message);
    }

    /**
     * 转换方向类型【私有】
     */
    private static int toDirectionType(int type) {
        // Maps the event's direction code: 0 to 1, 1 to 3 to 3, 4 to 7 to 2, anything else to 0.
        int directionType8210;
        if (type == 0) {
            directionType8210 = 1;
        } else if (1 == type || 2 == type || 3 == type) {
            directionType8210 = 3;
        } else if (4 == type || 5 == type || 6 == type || 7 == type) {
            directionType8210 = 2;
        } else {
            directionType8210 = 0;
        }
        return directionType8210;
    }

    /**
     * 周期【Phase】
     */
    class PhaseCycle {
        /**
         * Runs one light schedule for a single phase: offset mode walks green, yellow and red from
         * a position inside the cycle, while the other mode waits for and counts down only the red
         * before the first red-to-green time. It reads and writes the controller's greenEnabled,
         * turnedToGreen and currentEvent and calls back into updateLight, hideLastPhase and
         * startCycle.
         */
        private final TrafficLightEvent.TrafficLightsPhaseInfo phaseInfo;
        private final long cycleStartSec;//与offsetInCycle配合用
        /**
         * new Handler() binds to the looper of the thread that builds the cycle; each tick and red
         * wait is posted here, and stopTimer clears it.
         */
        private final Handler handler = new Handler();
        private HandlerTimer timer;
        private final boolean isOffsetMode;
        private final boolean showCountdown;
        private final boolean baseVersion;
        /**
         * Set to the stage length; each tick shows it and then decrements it.
         */
        private int remainingSeconds;//当前stage剩余seconds
        private int offsetInCycle;//周期内偏移，随stage推进
        private int stage = 0;//1-绿 2-黄 3-红
        /**
         * In the non-offset mode this holds the first red-to-green time, where the red countdown
         * ends.
         */
        private int cycleStartOffset;

        public PhaseCycle(TrafficLightEvent.TrafficLightsPhaseInfo phaseInfo,
                          long cycleStartSec,
                          int cycleStartOffset,
                          boolean baseVersion) {
            this.phaseInfo = phaseInfo;
            this.cycleStartSec = cycleStartSec;
            this.cycleStartOffset = cycleStartOffset;
            this.baseVersion = baseVersion;
            isOffsetMode = false;
            showCountdown = false;
        }

        public PhaseCycle(boolean showCountdown,
                          TrafficLightEvent.TrafficLightsPhaseInfo phaseInfo,
                          long cycleStartSec,
                          int offsetInCycle,
                          boolean baseVersion) {
            this.showCountdown = showCountdown;
            this.phaseInfo = phaseInfo;
            this.cycleStartSec = cycleStartSec;
            this.offsetInCycle = offsetInCycle;
            this.baseVersion = baseVersion;
            isOffsetMode = true;
        }

        //启动方式
        public void start() {
            if (isOffsetMode) {
                startRedYellowGreenCycle();
            } else {
                startIncompleteCycle();
            }
        }

        public void stop() {
            stopTimer();
        }

        private void startIncompleteCycle() {
            //当前时间与给定的时间点之间的差值
            long ntpCurTimeMSec = TimeServiceManager.a().d();
            // diffValueSec is how long ago the red before the first red-to-green time began.
            // Example: first 1000, red 40 and now 980 give 20, so red shows at once for the
            // remaining 20 seconds; now 900 gives -60, so the light is hidden and 60 seconds later
            // a full 40-second red runs until 1000.
            long diffValueSec = ntpCurTimeMSec / 1000 - (cycleStartOffset - phaseInfo.getRedTime());
            logTrace("incompleteCycleStart diffValueSec = " + diffValueSec);
            if (diffValueSec >= 0) {
                waitForRed(0, (int) (cycleStartOffset - ntpCurTimeMSec / 1000));
            } else {
                hideLastPhase(HideReason.NORMAL);
                waitForRed((int) Math.abs(diffValueSec), phaseInfo.getRedTime());
            }
        }

        private void waitForRed(int delay, final int redTime) {
            logTrace("RedYellowGreenCycle-waitRed:" + delay + " " + redTime);
            // Clearing first keeps a single pending red start, so a repeated wait replaces the
            // earlier one instead of stacking.
            handler.removeCallbacksAndMessages(null);
            // The delay is in seconds and converted to milliseconds for the post.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    stage = 3;
                    startTimer(redTime);
                }
            }, delay * 1000);
        }

        private void startRedYellowGreenCycle() {
            // An offset outside the cycle starts nothing, leaving the light as the last tick left
            // it.
            if (offsetInCycle < 0 || offsetInCycle >= phaseInfo.getCycle()) {
                return;
            }
            // Stage windows are offsets from a cycle start that begins with green: green [0,
            // green), yellow [green, green+yellow), red [cycle-red, cycle). Example: cycle 90,
            // green 40, yellow 3, red 45 give green 0-40, yellow 40-43, a gap 43-45 and red 45-90.
            int greenStart = 0;
            int greenEnd = phaseInfo.getGreenTime();
            int yellowStart = phaseInfo.getGreenTime();
            int yellowEnd = phaseInfo.getGreenTime() + phaseInfo.getYellowTime();
            int redStart = phaseInfo.getCycle() - phaseInfo.getRedTime();
            int redEnd = phaseInfo.getCycle();
            // Base versions may show green only after a red has been shown since the last show,
            // hide or reset.
            boolean isCanShowGreen = !baseVersion || (baseVersion && greenEnabled);
            logTrace("greenStart:" + greenStart + " " + greenEnd + " yellow:" + yellowStart + " " + yellowEnd + " red:" +
                    redStart + " " + redEnd + " cycleStartTime:" + cycleStartSec + " isCanShowGreen:" + isCanShowGreen);
            int duration = 0;
            if (isCanShowGreen && offsetInCycle >= greenStart && offsetInCycle < greenEnd) {
                stage = 1;
                duration = greenEnd - offsetInCycle;
            } else if (showCountdown && offsetInCycle >= yellowStart && offsetInCycle < yellowEnd) {
                stage = 2;
                duration = yellowEnd - offsetInCycle;
            } else if (offsetInCycle >= redStart && offsetInCycle < redEnd) {
                stage = 3;
                duration = redEnd - offsetInCycle;
            } else {
                // Any offset not covered by an allowed stage, such as the gap before red, a green
                // that may not be shown or a yellow without countdown, hides the light and waits
                // until red starts; in the example above offset 43 waits 2 seconds, then counts 45
                // red seconds.
                hideLastPhase(HideReason.NORMAL);
                int delay = redStart - offsetInCycle;
                logTrace("RedYellowGreenCycle-waitRed:" + delay);
                waitForRed(delay, phaseInfo.getRedTime());
                return;
            }
            logTrace("RedYellowGreenCycle-start:" + phaseInfo.getGreenTime() + " " + phaseInfo.getYellowTime() + " " + phaseInfo.getRedTime() + " " + offsetInCycle + " " + stage + " " + duration);
            if (duration >= 0) {
                startTimer(duration);
            }
        }

        /**
         * 核心逻辑：开启回调计时【timer】
         */
        private void startTimer(final int seconds) {
            // Each stage is a one-second periodic HandlerTimer whose first run is immediate and
            // reposts onto this cycle's handler. A stage of 3 shows 3, 2, 1 on the first three
            // ticks and advances on the fourth, adding 3 to offsetInCycle so start() picks the
            // following stage.
            remainingSeconds = seconds;
            // A cancelled HandlerTimer keeps ignoring schedule, so each stage stops the old one
            // and builds a new instance.
            stopTimer();
            timer = new HandlerTimer();
            timer.schedule(new Runnable() {
                @Override
                public void run() {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (remainingSeconds <= 0) {
                                stopTimer();
                                offsetInCycle += seconds;
                                advanceStage();
                            } else {
                                // The stage number doubles as the light color passed to
                                // updateLight, and turnedToGreen is read fresh on each tick.
                                updateLight(stage, currentEvent.getTrafficLightDicType(), remainingSeconds, canShowCountdown(stage), turnedToGreen, baseVersion);
                                remainingSeconds--;
                            }
                        }
                    });
                }
            }, 0, 1000);
        }

        /**
         * The end of red re-reads the clock through startCycle with turnedToGreen set, so the next
         * green is flagged; startCycle also stops this cycle. The end of green or yellow only
         * restarts this cycle at its advanced offset.
         */
        private void advanceStage() {
            if (stage == 3) {
                // 红色阶段结束，重新检查周期
                turnedToGreen = true;
                startCycle("next");
            } else if (1 == stage || 2 == stage) {
                //更新周期
                start();
            }
        }

        private void stopTimer() {
            HandlerTimer tm = timer;
            if (tm != null) {
                tm.cancel();
            }
            // Clearing the handler also drops a pending red wait and any tick already posted but
            // not yet run.
            handler.removeCallbacksAndMessages(null);
        }

        private boolean canShowCountdown(int stage) {
            // Base versions hide only the green countdown; red and yellow counts stay visible.
            return !baseVersion || 1 != stage;
        }
    }
}
