/*
 * Turns each logging call into a span tied to a trace keyed by the subclass's getEventName().
 * Every public entry point funnels into recordEvent with fixed category and priority values.
 * recordEvent gets the trace session from resolveRecord, builds the span with getExtras() merged
 * into its attributes, and closes it before returning. Subclasses supply only the two abstract
 * hooks.
 */
package com.didiglobal.lambo;

import android.text.TextUtils;

import com.didiglobal.lambo.b.trace.Span;
import com.didiglobal.lambo.b.trace.TraceManager;
import com.didiglobal.lambo.b.trace.TraceSession;

import java.util.List;
import java.util.Map;

/**
 * 基类事件上报对象
 */
public abstract class BaseReporter implements EventReporter {

    /**
     * Goes through the "nl" scene path at priority 10 with no parameters, not through
     * logEventWithParams.
     */
    @Override
    public void logEvent(String eventName, String eventCode) {
        logNoticeWithParams(eventName, eventCode, null);
    }

    public void logNoticeWithParams(String eventName, String eventCode, Map<String, Object> eventParam) {
        recordScene(eventName, eventCode, eventParam, "nl", 10, false);
    }

    /**
     * Goes to logEventWithParams, so a notice lands in the "error_scene" category at priority
     * 1000.
     */
    @Override
    public void logNotice(String eventName, String eventCode) {
        logEventWithParams(eventName, eventCode, null);
    }

    @Override
    public void logEventWithParams(String eventName, String eventCode, Map<String, Object> eventParam) {
        // Name and code are passed twice, as the span's name and path and again as its source and
        // trace name; eventParam becomes both attributes and extras.
        recordEvent(eventName, eventCode, "error_scene", 1000, false,
                null, null, null, eventParam,
                eventName, eventCode, null, eventParam);
    }

    /**
     * Only name, path, category, priority and attributes are filled; kind, tags, parent, source,
     * trace name, target and extras stay null.
     */
    public Span recordScene(String eventName, String eventCode, Map<String, Object> eventParam, String category, int priority, boolean isReportTrace) {
        return recordEvent(eventName, eventCode, category, priority, isReportTrace,
                null, null, null, eventParam,
                null, null, null, null);
    }

    @Override
    public Span recordError(String eventCode, String eventMessage, String eventInfo, Map<String, Object> eventValue) {
        // eventCode is used as name and source, eventMessage as path and trace name, eventInfo as
        // target and eventValue as extras.
        return recordEvent(eventCode, eventMessage, "error_scene", 1000, false,
                null, null, null, null,
                eventCode, eventMessage, eventInfo, eventValue);
    }

    @Override
    public Span recordEvent(String eventName, String eventCode, String eventCategory, int eventPriority,
                            boolean addToTrace, String kind, List<String> tags, String parentId, Map<String, Object> attributes,
                            String checkPoint, String nodeName, String error, Map<String, Object> extras) {

        // Resolved before building, since a matching path can end the current trace and start a
        // new one that this span then joins.
        TraceSession traceSession = resolveRecord(eventName);
        Span.SpanBuilder builder;
        if (traceSession != null) {
            builder = traceSession.newSpanBuilder()
                    .traceId(getEventName())
                    .name(eventName)
                    .path(eventCode)
                    .addTags(tags)
                    .parentId(parentId)
                    .category(eventCategory)
                    .priority(eventPriority)
                    .addToTrace(addToTrace)
                    .kind(kind)
                    .addAttributes(attributes)
                    .addAttributes(getExtras())
                    .source(checkPoint)
                    .traceName(nodeName)
                    .target(error)
                    .addExtras(extras);
        } else {
            // With no session, the span is built on its own with reportOnFinish(false).
            builder = new Span.SpanBuilder(null)
                    .traceId(getEventName())
                    .name(eventName)
                    .path(eventCode)
                    .addTags(tags)
                    .parentId(parentId)
                    .category(eventCategory)
                    .priority(eventPriority)
                    .addToTrace(addToTrace)
                    .kind(kind)
                    .addAttributes(attributes)
                    .addAttributes(getExtras())
                    .source(checkPoint)
                    .traceName(nodeName)
                    .target(error)
                    .reportOnFinish(false)
                    .addExtras(extras);
        }
        Span span = builder.build();
        // Either way the span is closed before it is returned: discard() when addToTrace is true,
        // finish() otherwise.
        if (addToTrace) {
            span.discard();
        } else {
            span.finish();
        }
        return span;
    }

    /**
     * Returns null when no session exists and the name is empty. Example with name "pay": event
     * "login" starts a trace with path "login"; a later "Login" matches that path ignoring case,
     * so the trace is finished and restarted with path "Login"; an event "order" reuses the
     * session unchanged.
     */
    private TraceSession resolveRecord(String eventName) {
        String name = getEventName();
        TraceSession traceSession = TraceManager.getInstance().getTrace(name);
        if (traceSession != null) {
            if (traceSession.getTrace().getPath().equalsIgnoreCase(eventName)) {
                TraceManager.getInstance().finishTrace(traceSession);
                traceSession = TraceManager.getInstance().startTrace(name);
                if (traceSession != null) {
                    traceSession.getTrace().setPath(eventName);
                }
            }
        } else if (!TextUtils.isEmpty(name)) {
            traceSession = TraceManager.getInstance().startTrace(name);
            if (traceSession != null && !TextUtils.isEmpty(eventName)) {
                traceSession.getTrace().setPath(eventName);
            }
        }

        return traceSession;
    }

    /**
     * Merged into the attributes of every span, after the call's own attributes.
     */
    abstract Map<String, Object> getExtras();

    /**
     * Key for looking up and starting the trace, and the traceId of every span.
     */
    abstract String getEventName();

}
