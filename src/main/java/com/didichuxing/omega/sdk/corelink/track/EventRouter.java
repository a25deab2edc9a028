/*
 * Runs each tracked event through a fixed pipeline: switch and id checks, id filtering, policy
 * blocking, sampling, global-parameter merging, parameter blacklisting and debug hooks. It then
 * forwards the event to the dispatcher. A failed check returns early and drops the event silently,
 * except for a missing id, which is logged. Sync events are also written to the cache after
 * forwarding.
 */
package com.didichuxing.omega.sdk.corelink.track;

import com.didichuxing.omega.sdk.analysis.AnalysisHelper;
import com.didichuxing.omega.sdk.common.OmegaConfig;
import com.didichuxing.omega.sdk.common.base.OmegaEvent;
import com.didichuxing.omega.sdk.common.utils.CommonUtil;
import com.didichuxing.omega.sdk.common.utils.DebugLogger;
import com.didichuxing.omega.sdk.common.utils.LogUtil;
import com.didichuxing.omega.sdk.corelink.store.EventFilterRules;
import com.didichuxing.omega.sdk.corelink.store.EventInspector;
import com.didichuxing.omega.sdk.corelink.store.EventParamFilter;
import com.didichuxing.omega.sdk.corelink.store.EventPolicy;
import com.didichuxing.omega.sdk.corelink.store.ExistedAttrsAppender;
import com.didichuxing.omega.sdk.corelink.store.GlobalAttrsAppender;
import com.didichuxing.omega.sdk.corelink.store.SamplingFilter;

/**
 * 事件分发
 */
public class EventRouter {
    public static void trackEvent(OmegaEvent event, float samplingRate, boolean isWeb) {
        //总开关
        if (!OmegaConfig.IS_INIT || !OmegaConfig.SWITCH_EVENT) {
            return;
        }

        if (event == null || event.getEventId() == null || event.getEventId().length() == 0) {
            LogUtil.error("trackEvent fail! event is null.");
            return;
        }

        // This hook runs before any filtering, so every valid event reaches it even if the event
        // is dropped below.
        AnalysisHelper.onTrackEvent(event);
        String eventId = event.getEventId();

        // Debug mode skips id filtering, so filtered ids still get through.
        if (!OmegaConfig.isDebugModel() && EventFilterRules.shouldFilter(event, isWeb)) {
            return;
        }

        if (EventPolicy.isBlocked(event)) {
            return;
        }

        boolean isSyncEvent = EventPolicy.isSyncEvent(event);

        EventPolicy.check(event);

        // A rate of 1.0 or more never samples an event out; below that, the same id and event id
        // always get the same decision.
        if (samplingRate < 1.0f && !SamplingFilter.isSampled(eventId, samplingRate)) {
            return;
        }

        // add global attrs
        if (isWeb) {
            // The remote switch chooses GlobalAttrsAppender, which uses putAttrs, over
            // ExistedAttrsAppender, which uses putAttrsIfAbsent.
            if (CommonUtil.allow("omega_h5_event_no_filter_existed_global_attrs_android_global")) {
                GlobalAttrsAppender.appendGlobalAttrs(event, isWeb);
            } else {
                ExistedAttrsAppender.appendExistedAttrs(event, isWeb);
            }

        } else {
            if (CommonUtil.allow("omega_event_no_filter_existed_global_attrs_android_global")) {
                GlobalAttrsAppender.appendGlobalAttrs(event, isWeb);
            } else {
                ExistedAttrsAppender.appendExistedAttrs(event, isWeb);
            }
        }

        //过滤业务方设置的黑名单字段
        EventParamFilter.removeBlacklistedParams(event);

        //序列号检查
        DebugLogger.invoke("SeqCheckUtil", "addEvent", new Object[]{event});

        EventInspector.inspect(event);

        //云控机检查
        if (OmegaConfig.getYunStatus()) {
            // Calls YunMachineUtil's init and addEvent by name through DebugLogger; init runs
            // before every addEvent.
            DebugLogger.invoke("YunMachineUtil", "init", new Object[0]);
            DebugLogger.invoke("YunMachineUtil", "addEvent", new Object[]{event});
        }

        if (OmegaConfig.isDebugModel()) {
            DebugEventForwarder.forward(event, isSyncEvent);
        } else {
            EventForwarder.forward(event, isSyncEvent);
        }

        // The event is cached after forwarding, so sync events go both to the tracker and into
        // NewTracker's cache.
        if (isSyncEvent) {
            EventCacheWriter.cacheEvent(event);
        }


    }
}
