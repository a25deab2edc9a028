/*
 * Stand-in for a built-in function of the maker's flow monitoring SDK (lambo, not served): a
 * function handler that reads its settings from the node function's custom data.
 */
package com.didiglobal.lambo.flow.function;

public abstract class FlowFunction implements FunctionHandler {

    protected static String setting(FunctionContext context, String key) {
        return context.function.customData == null ? null : context.function.customData.get(key);
    }
}
