/*
 * Stand-in for the "time_taken" function of the maker's flow monitoring SDK (lambo, not served):
 * reports the milliseconds since the latest record of the node set as "start" (the flow's first
 * record when none is set); skips when there is no such record.
 */
package com.didiglobal.lambo.flow.function;

import com.didiglobal.lambo.flow.model.NodeRecord;

import java.util.Collections;

public class TimeTakenFunction extends FlowFunction {

    @Override
    public void handle(FunctionContext context) {
        NodeRecord start = TimingDetectionFunction.startRecord(context, setting(context, "start"));
        if (start == null) {
            context.callback.skip();
            return;
        }
        context.callback.finish(Collections.<String, Object>singletonMap("time_taken", context.timestamp - start.when), true);
    }
}
