/*
 * Stand-in for the "node_report" function of the maker's flow monitoring SDK (lambo, not served):
 * reports the node as reached, with the node's id and key.
 */
package com.didiglobal.lambo.flow.function;

import java.util.HashMap;
import java.util.Map;

public class NodeReportFunction extends FlowFunction {

    @Override
    public void handle(FunctionContext context) {
        Map<String, Object> data = new HashMap<>();
        data.put("node_id", context.node.nodeId);
        data.put("node_key", context.node.nodeKey);
        context.callback.finish(data, true);
    }
}
