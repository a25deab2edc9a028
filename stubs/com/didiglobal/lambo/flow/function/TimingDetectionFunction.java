/*
 * Stand-in for the "timing_detection" function of the maker's flow monitoring SDK (lambo, not
 * served): reports when the time since the "start" node (the flow's first record when none is
 * set) is over the "threshold" in milliseconds, and skips otherwise.
 */
package com.didiglobal.lambo.flow.function;

import com.didiglobal.lambo.flow.model.NodeRecord;

import java.util.Collections;

public class TimingDetectionFunction extends FlowFunction {

    @Override
    public void handle(FunctionContext context) {
        NodeRecord start = startRecord(context, setting(context, "start"));
        String threshold = setting(context, "threshold");
        long elapsed = start == null ? -1 : context.timestamp - start.when;
        if (start != null && threshold != null && elapsed > Long.parseLong(threshold.trim())) {
            context.callback.finish(Collections.<String, Object>singletonMap("time_taken", elapsed), true);
        } else {
            context.callback.skip();
        }
    }

    static NodeRecord startRecord(FunctionContext context, String startNodeId) {
        if (context.activeRecords == null || context.activeRecords.isEmpty()) {
            return null;
        }
        if (startNodeId == null) {
            return context.activeRecords.get(0);
        }
        for (int i = context.activeRecords.size() - 1; i >= 0; i--) {
            NodeRecord rec = context.activeRecords.get(i);
            if (startNodeId.equals(rec.nodeId)) {
                return rec;
            }
        }
        return null;
    }
}
