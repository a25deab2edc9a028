/*
 * Concrete Trace that keeps its id, name, parent id, spans, finished spans, attributes and tags in
 * the fields Trace declares, reading and writing them directly. The span lists are copy-on-write,
 * so iterating them or taking the last-span snapshot sees a fixed view while other threads add or
 * remove spans.
 */
package com.didiglobal.lambo.b.trace;

import android.text.TextUtils;

import com.didiglobal.lambo.util.MapUtils;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

final class DefaultTrace extends Trace {
    @Override
    public String getId() {
        return this.id;
    }

    @Override
    void setId(String id) {
        this.id = id;
    }

    @Override
    public String getName() {
        return this.name;
    }

    @Override
    public String getParentId() {
        return this.parentId;
    }

    @Override
    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    @Override
    void setName(String name) {
        this.name = name;
    }

    @Override
    public Span getLastSpan() {
        return peekLastSpan();
    }

    @Override
    public Span findSpanById(String spanId) {
        // Linear scan in insertion order; returns the first span whose non-empty id equals spanId,
        // and returns null when none matches, including when spanId is null.
        for (Span span : spans) {
            if (span != null && !TextUtils.isEmpty(span.spanId) && span.spanId.equals(spanId)) {
                return span;
            }
        }
        return null;
    }

    @Override
    void addSpan(Span span) {
        spans.add(span);
    }

    @Override
    void removeSpan(Span span) {
        spans.remove(span);
    }

    @Override
    CopyOnWriteArrayList<Span> getSpans() {
        return spans;
    }

    @Override
    Span peekLastSpan() {
        // The length check and the index read use the same array snapshot, so a concurrent removal
        // cannot make the read fall out of range.
        Span[] snapshot = spans.toArray(new Span[0]);
        if (snapshot.length > 0) {
            return snapshot[snapshot.length - 1];
        }
        return null;
    }

    @Override
    public ConcurrentHashMap<String, Object> getAttributes() {
        return attributes;
    }

    @Override
    public void putAttributes(Map<String, Object> attributes) {
        // Null or empty maps are ignored; otherwise the entries are merged in, overwriting
        // existing keys.
        if (attributes != null && !attributes.isEmpty()) {
            this.attributes.putAll(MapUtils.copy(attributes));
        }
    }

    @Override
    void addFinishedSpan(Span span) {
        finishedSpans.add(span);
    }

    @Override
    public List<Span> getFinishedSpans() {
        return finishedSpans;
    }

    @Override
    List<String> getTags() {
        return tags;
    }
}
