/*
 * Base class for trace spans together with their fluent SpanBuilder, whose build always returns a
 * BusinessTrace. The Span constructor copies the builder's state, stamps a creation time in
 * microseconds and a generated span id, and, when a Trace is attached, takes the trace's name as
 * scope and its tags, takes the trace's last span as parent, and registers itself in the trace's
 * span and finished lists. Subclasses supply finish, discard, name, path and attributes.
 */
package com.didiglobal.lambo.b.trace;

import android.text.TextUtils;

import com.didiglobal.lambo.util.IdGenerator;
import com.didiglobal.lambo.util.MapUtils;
import com.didiglobal.lambo.util.TimeHelper;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public abstract class Span {
    /**
     * Defaults are reportOnFinish true, priority 10, category "nl" and addToTrace false; build
     * does not reset the builder, so reusing it carries every earlier setting, tag and attribute
     * into the next span.
     */
    public static final class SpanBuilder {
        private String traceId;
        private String parentId;
        private boolean addToTrace;
        private boolean reportOnFinish = true;
        private final CopyOnWriteArrayList<String> tags = new CopyOnWriteArrayList<>();
        private int priority = 10;
        private String category = "nl";
        private Trace trace;
        private final ConcurrentHashMap<String, Object> attributes = new ConcurrentHashMap<>();
        private ConcurrentHashMap<String, Object> extras = new ConcurrentHashMap<>();
        private String name;
        private String path;
        private String kind;
        private String source;
        private String traceName;
        private String target;
        private com.didiglobal.lambo.b.report.ErrorReport errorReport;

        /* package */ SpanBuilder() {
        }

        /**
         * Public entry point for callers outside the package, since the no-argument constructor is
         * package-private.
         */
        public SpanBuilder(com.didiglobal.lambo.b.report.ErrorReport errorReport) {
            this.errorReport = errorReport;
        }

        public SpanBuilder name(String name) {
            this.name = name;
            return this;
        }


        public SpanBuilder path(String path) {
            this.path = path;
            return this;
        }

        public SpanBuilder parentId(String parentId) {
            this.parentId = parentId;
            return this;
        }

        public SpanBuilder addToTrace(boolean addToTrace) {
            this.addToTrace = addToTrace;
            return this;
        }

        public SpanBuilder reportOnFinish(boolean reportOnFinish) {
            this.reportOnFinish = reportOnFinish;
            return this;
        }

        public SpanBuilder priority(int priority) {
            this.priority = priority;
            return this;
        }

        public SpanBuilder category(String category) {
            this.category = category;
            return this;
        }

        public SpanBuilder errorReport(com.didiglobal.lambo.b.report.ErrorReport errorReport) {
            this.errorReport = errorReport;
            return this;
        }

        /* package */ SpanBuilder trace(Trace trace) {
            // Package-private, so only code in this package, such as TraceSession.newSpanBuilder,
            // can attach a Trace.
            this.trace = trace;
            return this;
        }

        public SpanBuilder traceId(String traceId) {
            this.traceId = traceId;
            return this;
        }

        public SpanBuilder addAttributes(Map<String, Object> attributes) {
            if (attributes != null && !attributes.isEmpty()) {
                this.attributes.putAll(MapUtils.copy(attributes));
            }
            return this;
        }

        /**
         * Skips tags already present, so repeated calls keep first-seen order without duplicates.
         */
        public SpanBuilder addTags(List<String> tags) {
            if (tags != null && tags.size() > 0) {
                for (String t : tags) {
                    if (!this.tags.contains(t)) {
                        this.tags.add(t);
                    }
                }
            }
            return this;
        }

        public SpanBuilder kind(String kind) {
            this.kind = kind;
            return this;
        }

        public SpanBuilder source(String source) {
            this.source = source;
            return this;
        }

        public SpanBuilder traceName(String traceName) {
            this.traceName = traceName;
            return this;
        }

        public SpanBuilder target(String target) {
            this.target = target;
            return this;
        }

        /**
         * Each extras map is copied twice, once into extras and once into attributes, so the
         * values reach the span both ways.
         */
        public SpanBuilder addExtras(Map<String, Object> extras) {
            if (extras != null && !extras.isEmpty()) {
                this.extras.putAll(MapUtils.copy(extras));
                this.attributes.putAll(MapUtils.copy(extras));
            }
            return this;
        }

        /**
         * Always yields a BusinessTrace, whatever the builder holds.
         */
        public Span build() {
            return new BusinessTrace(this);
        }
    }

    // Span name
    protected final String name;
    // Span path
    protected final String path;
    // Span type
    protected final String category;
    // Trace Id
    protected final String traceId;
    // Trace name
    protected String traceName;
    // Parent Span Id
    protected String parentId;
    // Span Id
    protected final String spanId;
    // Span Tags
    protected final CopyOnWriteArrayList<String> tags = new CopyOnWriteArrayList<>();
    // Span startTime
    protected long startTime;
    // Span endTime
    protected long endTime;
    // 拓展属性
    protected ConcurrentHashMap<String, Object> extras = new ConcurrentHashMap<>();
    // Span attributes
    protected final ConcurrentHashMap<String, Object> attributes = new ConcurrentHashMap<>();
    // Span创建时对应的Trace
    protected final Trace trace;
    // Span 上报优先级
    protected final int priority;
    // 出错上报信息
    protected final com.didiglobal.lambo.b.report.ErrorReport errorReport;
    // Span 创建时间
    protected final long timestamp;
    // Span Status, 开始标识
    protected boolean started;
    // Span Status，完成标识
    protected boolean finished;
    // Span Status，是否需要将自身添加到Trace中
    protected boolean addToTrace;
    // Span Status，是否需要在完成后汇报
    protected boolean reportOnFinish = true;
    protected String kind;
    protected String source;
    protected String target;
    // 所属 Trace 的名字
    protected String scope;

    protected Span(SpanBuilder builder) {
        this.traceId = builder.traceId;
        this.name = builder.name;
        this.path = builder.path;
        this.trace = builder.trace;
        this.errorReport = builder.errorReport;

        // Creation time in microseconds, kept apart from startTime and endTime, which this
        // constructor leaves at zero.
        this.timestamp = TimeHelper.getInstance().getCurrentMicroSeconds();
        this.priority = builder.priority;
        this.category = builder.category;
        // A new id for each span, so two spans built from the same builder still differ.
        this.spanId = IdGenerator.generate();

        this.addToTrace = builder.addToTrace;
        this.reportOnFinish = builder.reportOnFinish;
        this.kind = builder.kind;
        this.source = builder.source;
        this.traceName = builder.traceName;
        this.target = builder.target;
        if (builder.extras != null && !builder.extras.isEmpty()) {
            this.extras.putAll(builder.extras);
        }
        if (!builder.tags.isEmpty()) {
            this.tags.addAll(builder.tags);
        }

        if (this.trace != null) {
            this.scope = trace.getName();
            // Trace tags are appended after the builder's tags without deduplication, so a tag
            // present in both appears twice.
            if (!this.trace.getTags().isEmpty()) {
                this.tags.addAll(trace.getTags());
            }

            // The parent defaults to the trace's last span, read before this span is added; e.g.
            // with spans A then B in the trace, a new span C gets parent B.
            if (trace.getLastSpan() != null) {
                this.parentId = trace.getLastSpan().spanId;
            }

            // addToTrace controls membership in the span list used by getLastSpan, findSpanById
            // and stopTrace; reportOnFinish separately puts the span on the finished list at
            // creation, not at finish.
            if (this.addToTrace) {
                this.trace.addSpan(this);
            }

            if (this.reportOnFinish) {
                this.trace.addFinishedSpan(this);
            }
        }
        // A non-empty builder parentId is applied after the trace-derived one and overrides it;
        // otherwise the derived parent stays, or null without a trace.
        if (!TextUtils.isEmpty(builder.parentId)) {
            parentId = builder.parentId;
        }

        // Builder attributes, including those added through addExtras, are copied last.
        if (!builder.attributes.isEmpty()) {
            this.attributes.putAll(MapUtils.copy(builder.attributes));
        }
    }

    /**
     * 埋点事件结束
     */
    public abstract void finish();

    /**
     * 废弃此事件
     */
    public abstract void discard();

    public abstract String getSpanName();

    public abstract String getPath();

    public abstract Map<String, Object> getAttributes();

    /** Where the span sits in its trace, for a flow or an event that goes on from it. */
    public Map<String, Object> getTraceInfo() {
        // The HashMap keeps unset fields as null values, e.g. parent_id=null for a root span; the
        // caller receives whatever MapUtils.copy makes of it.
        Map<String, Object> info = new java.util.HashMap<>();
        info.put("trace_id", traceId);
        info.put("trace_name", traceName);
        info.put("span_id", spanId);
        info.put("parent_id", parentId);
        info.put("path", path);
        return MapUtils.copy(info);
    }
}
