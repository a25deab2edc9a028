/*
 * Pairs one Trace, a TraceWrapper around a new DefaultTrace, with span builders bound to it;
 * newSpanBuilder returns a new builder each call carrying this trace and its current id.
 */
package com.didiglobal.lambo.b.trace;

import java.util.Map;

public final class TraceSession {
    private final Trace trace = new TraceWrapper(new DefaultTrace());
    private Span.SpanBuilder spanBuilder = new Span.SpanBuilder();

    /* package */ TraceSession() {
    }

    public Trace getTrace() {
        return trace;
    }

    public Span.SpanBuilder newSpanBuilder() {
        return new Span.SpanBuilder().trace(trace).traceId(trace.getId());
    }

    /**
     * @param attributes 将当前上下文添加到trace的属性上
     */
    public void addAttributes(Map<String, Object> attributes) {
        trace.putAttributes(attributes);
    }
}
