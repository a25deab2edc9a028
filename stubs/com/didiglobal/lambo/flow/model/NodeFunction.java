/*
 * Stand-in for a function attached to a flow node of the maker's flow monitoring SDK (lambo, not
 * served): which function runs, under which id, with its settings.
 */
package com.didiglobal.lambo.flow.model;

import java.util.Map;

public class NodeFunction {
    public String functionId;
    public String functionType;
    public Map<String, String> customData;
}
