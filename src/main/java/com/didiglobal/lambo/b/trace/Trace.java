package com.didiglobal.lambo.b.trace;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Trace接口定义了Trace对象需要具备的属性或行为
 */
public abstract class Trace {
    // Trace Id
    protected String id;
    // Trace名字
    protected String name;
    // Parent Trace Id
    protected String parentId;
    // The event that a reporter started this trace for
    protected String path;
    // Trace Attributes
    protected final ConcurrentHashMap<String, Object> attributes = new ConcurrentHashMap<>();
    // Trace Spans
    protected final CopyOnWriteArrayList<Span> spans = new CopyOnWriteArrayList<>();
    // 已完成的Span
    protected final CopyOnWriteArrayList<Span> finishedSpans = new CopyOnWriteArrayList<>();
    // Trace Tags
    protected final CopyOnWriteArrayList<String> tags = new CopyOnWriteArrayList<>();

    /**
     * @return Trace 的 id
     */
    public abstract String getId();

    /**
     * 类内部调用，不对外暴露
     *
     * @param id Trace 的 id
     */
    abstract void setId(String id);

    /**
     * @return Trace 的名字
     */
    public abstract String getName();

    /**
     * 返回父 Trace Id
     */
    public abstract String getParentId();

    /**
     * 设置父 Trace Id
     *
     * @param parentId 父 Trace Id
     */
    public abstract void setParentId(String parentId);

    /**
     * 类内部调用，不对外暴露
     *
     * @param name Trace Name
     */
    abstract void setName(String name);

    /**
     * 类内部调用，不对外暴露
     */
    abstract Span peekLastSpan();

    /**
     * @return 返回最后一个 span
     */
    public abstract Span getLastSpan();

    /**
     * 以 SpanId 为 key，寻找该 span
     *
     * @param spanId Span Id
     * @return 找到的 span
     */
    public abstract Span findSpanById(String spanId);

    /**
     * @return 返回 Trace 的 Attributes
     */
    abstract ConcurrentHashMap<String, Object> getAttributes();

    /**
     * 类内部调用，不对外暴露
     */
    abstract CopyOnWriteArrayList<Span> getSpans();

    /**
     * 类内部调用，不对外暴露
     */
    abstract List<String> getTags();

    /**
     * @param attributes Trace 的 Attributes
     */
    abstract void putAttributes(Map<String, Object> attributes);

    /**
     * 类内部调用，不对外暴露
     *
     * @param span 添加 span
     */
    abstract void addSpan(Span span);

    /**
     * @param span 移除 span
     */
    abstract void removeSpan(Span span);

    /**
     * 类内部调用，不对外暴露
     *
     * @param span 添加已完成 span
     */
    abstract void addFinishedSpan(Span span);

    /**
     * @return 获取已完成的 spans 列表
     */
    public abstract List<Span> getFinishedSpans();


    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
