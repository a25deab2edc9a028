/*
 * Stand-in for the result of a flow of the maker's flow monitoring SDK (lambo, not served): its
 * code, the flow, the last node reached, the function that reported (if any), and the records so far.
 */
package com.didiglobal.lambo.flow.model;

import java.util.List;
import java.util.Map;

public class FlowResult {
    public int resultCode;
    public String flowId;
    public String flowVersion;
    public String flowDisplayName;
    public String lastNodeId;
    public String lastNodeKey;
    public String functionId;
    public String functionType;
    public Map<String, Object> data;
    public List<NodeRecord> activeRecord;
    public List<NodeRecord> abnormalRecord;
}
