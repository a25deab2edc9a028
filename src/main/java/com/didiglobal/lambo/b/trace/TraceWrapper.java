/*
 * Trace that forwards every abstract method to the wrapped delegate, so ids, names, spans, tags
 * and attributes all live in the delegate. getPath and setPath are not forwarded: Trace implements
 * them concretely, so they read and write the wrapper's own path field, which the delegate never
 * sees.
 */
package com.didiglobal.lambo.b.trace;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

final class TraceWrapper extends Trace {
    /**
     * Must be non-null: no method checks it and every override dereferences it.
     */
    private final Trace delegate;

    TraceWrapper(Trace delegate) {
        this.delegate = delegate;
    }

    @Override
    public String getId() {
        return delegate.getId();
    }

    @Override
    void setId(String id) {
        delegate.setId(id);
    }

    @Override
    public String getName() {
        return delegate.getName();
    }

    @Override
    public String getParentId() {
        return delegate.getParentId();
    }

    @Override
    public void setParentId(String parentId) {
        delegate.setParentId(parentId);
    }

    @Override
    void setName(String name) {
        delegate.setName(name);
    }

    @Override
    public Span getLastSpan() {
        return delegate.getLastSpan();
    }

    @Override
    public Span findSpanById(String spanId) {
        return delegate.findSpanById(spanId);
    }

    @Override
    void addSpan(Span span) {
        delegate.addSpan(span);
    }

    @Override
    void removeSpan(Span span) {
        delegate.removeSpan(span);
    }

    @Override
    CopyOnWriteArrayList<Span> getSpans() {
        return delegate.getSpans();
    }

    @Override
    Span peekLastSpan() {
        return delegate.peekLastSpan();
    }

    /**
     * Public, as in DefaultTrace; callers get the delegate's live map, not a copy.
     */
    @Override
    public ConcurrentHashMap<String, Object> getAttributes() {
        return delegate.getAttributes();
    }

    @Override
    public void putAttributes(Map<String, Object> attributes) {
        delegate.putAttributes(attributes);
    }

    @Override
    void addFinishedSpan(Span span) {
        delegate.addFinishedSpan(span);
    }

    @Override
    public List<Span> getFinishedSpans() {
        return delegate.getFinishedSpans();
    }

    @Override
    List<String> getTags() {
        return delegate.getTags();
    }
}
