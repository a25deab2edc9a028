/*
 * Process-wide registry of live trace sessions keyed by trace id. startTrace first ends any
 * session under the same id; stopTrace and finishTrace finish each span in a session's span list
 * and drop the session; startTrace and getTrace return null until FlowMonitor.initialized is set.
 * In debuggable builds, ending a session prints its finished spans as an indented tree to standard
 * output.
 */
package com.didiglobal.lambo.b.trace;

import android.text.TextUtils;

import com.didiglobal.lambo.FlowMonitor;
import com.didiglobal.lambo.util.TraceIdGenerator;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public final class TraceManager {
    /**
     * 所有的业务埋点事件
     */
    private final ConcurrentHashMap<String, TraceSession> traces = new ConcurrentHashMap<>();

    private static volatile TraceManager instance;

    private TraceManager() {

    }

    /**
     * Double-checked lazy singleton; the volatile field makes the fully built instance visible to
     * other threads.
     */
    public static TraceManager getInstance() {
        if (instance == null) {
            synchronized (TraceManager.class) {
                if (instance == null) {
                    instance = new TraceManager();
                }
            }
        }

        return instance;
    }


    /**
     * 开启一次追踪
     *
     * @param traceId 业务名
     * @return span追踪记录
     */
    public TraceSession startTrace(String traceId) {
        if (TextUtils.isEmpty(traceId) || !FlowMonitor.initialized) {
            return null;
        }

        // Ends any earlier session with this id first, so its spans get finished instead of the
        // session being overwritten in the map.
        stopTrace(traceId);

        TraceSession traceSession = new TraceSession();
        traceSession.getTrace().setId(traceId);
        // The id is the caller's key, while the name comes from TraceIdGenerator rather than from
        // the caller.
        traceSession.getTrace().setName(TraceIdGenerator.generate(null));
        traces.put(traceId, traceSession);

        return traceSession;
    }

    /**
     * 结束一次追踪
     *
     * @param traceId 追踪的id
     */
    public void stopTrace(String traceId) {
        if (TextUtils.isEmpty(traceId)) {
            return;
        }
        TraceSession traceSession = traces.get(traceId);
        if (traceSession != null && traceSession.getTrace() != null) {
            CopyOnWriteArrayList<Span> spans = traceSession.getTrace().getSpans();
            // Only spans in the span list, those built with addToTrace, are finished here; spans
            // only on the finished list are not touched.
            for (Span span : spans) {
                // 结束所有的span
                span.finish();
            }

            if (FlowMonitor.isDebuggable()) {
                printSpanTree(traceSession);
            }

            traces.remove(traceId);
        }
    }

    /**
     * @param traceSession traceSession
     */
    public void finishTrace(TraceSession traceSession) {
        if (traceSession == null) {
            return;
        }

        // Only the trace id of the given session is used; the session actually finished is the one
        // registered under that id, and nothing happens when none is.
        String traceId = traceSession.getTrace().getId();

        TraceSession session = traces.get(traceId);
        if (session != null && session.getTrace() != null) {
            CopyOnWriteArrayList<Span> spans = session.getTrace().getSpans();
            for (Span span : spans) {
                // 结束所有的span
                span.finish();
            }

            if (FlowMonitor.isDebuggable()) {
                printSpanTree(session);
            }

            traces.remove(traceId);
        }
    }

    /**
     * 查询追踪
     *
     * @param traceId 追踪的id
     * @return 追踪会话
     */
    public TraceSession getTrace(String traceId) {
        if (TextUtils.isEmpty(traceId) || !FlowMonitor.initialized) {
            return null;
        }
        return traces.get(traceId);
    }

    private void printSpanTree(TraceSession session) {
        // Builds the tree from finished spans only, linking each node to every node whose parentId
        // equals its spanId in a quadratic pass; null-parent spans become roots, so a span whose
        // parent is not on the finished list is printed nowhere.
        List<Span> spans = session.getTrace().getFinishedSpans();
        List<SpanNode> allSpanList = new ArrayList<>();
        List<SpanNode> rootSpanList = new ArrayList<>();
        for (Span span : spans) {
            allSpanList.add(new SpanNode(span.name, span.spanId, span.parentId));
        }

        for (SpanNode s : allSpanList) {
            for (SpanNode t : allSpanList) {
                if (t.parentId != null && t.parentId.equals(s.spanId)) {
                    t.parent = s;
                    s.children.add(t);
                }
            }
            if (s.parentId == null) {
                rootSpanList.add(s);
            }
        }

        System.out.println("------------span tree------------");
        computeDepth(rootSpanList);
        printTree(rootSpanList);
        System.out.println("---------------------------------");

    }

    /**
     * Depth is assigned top-down from the roots, so a parent's depth is set before its children
     * read it: root 0, child 1, grandchild 2.
     */
    private void computeDepth(List<SpanNode> rootSpanList) {
        if (null == rootSpanList) {
            return;
        }

        for (SpanNode s : rootSpanList) {
            if (s.parentId == null) {
                s.depth = 0;
            } else {
                s.depth = s.parent.depth + 1;
            }
            computeDepth(s.children);
        }
    }

    /**
     * Prints one dash per depth level before the name, e.g. a grandchild's line reads "--name".
     */
    private void printTree(List<SpanNode> rootSpanList) {
        if (null == rootSpanList) {
            return;
        }

        for (SpanNode s : rootSpanList) {
            for (int i = 0; i < s.depth; i++) {
                System.out.print("-");
            }
            System.out.println(s.name);
            printTree(s.children);
        }
    }

    /**
     * Temporary tree node used only for printing; parent is set when the node is linked as a
     * child.
     */
    private static class SpanNode {
        String spanId;
        String parentId;
        String name;
        int depth;
        SpanNode parent;
        List<SpanNode> children = new ArrayList<>();

        public SpanNode(String name, String spanId, String parentId) {
            this.name = name;
            this.spanId = spanId;
            this.parentId = parentId;
        }
    }

}
