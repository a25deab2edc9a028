/*
 * Stand-in for a function handler of the maker's flow monitoring SDK (lambo, not served): runs a
 * node's function and ends through the context's callback.
 */
package com.didiglobal.lambo.flow.function;

public interface FunctionHandler {
    void handle(FunctionContext context);
}
