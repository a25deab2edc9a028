/*
 * Stand-in for the context a function of the maker's flow monitoring SDK (lambo, not served)
 * runs in: the flow, node and function, the message's time and attributes, the records so far,
 * and the callback that reports (finish) or skips its result.
 */
package com.didiglobal.lambo.flow.function;

import com.didiglobal.lambo.flow.model.Flow;
import com.didiglobal.lambo.flow.model.Node;
import com.didiglobal.lambo.flow.model.NodeFunction;
import com.didiglobal.lambo.flow.model.NodeRecord;

import java.util.List;
import java.util.Map;

public class FunctionContext {
    public Flow flow;
    public Node node;
    public NodeFunction function;
    public long timestamp;
    public Map<String, Object> attrs;
    public List<NodeRecord> activeRecords;
    public List<NodeRecord> abnormalRecords;
    public Callback callback;

    public interface Callback {
        void finish();

        void finish(Map<String, Object> data, boolean merge);

        void skip();
    }
}
