/*
 * Stand-in for a node of a flow of the maker's flow monitoring SDK (lambo, not served): the event
 * key that reaches it, its parents (children and entry/end are worked out when the flow is
 * registered), what is reported when it is reached, and the functions run there.
 */
package com.didiglobal.lambo.flow.model;

import java.util.Map;

public class Node {
    public String nodeId;
    public String nodeKey;
    public String[] parents;
    public transient Node[] children;
    /** No parents: the flow starts here. */
    public boolean isEntry;
    /** No children: the flow ends here. */
    public boolean isEnd = true;
    public boolean isUpload;
    public boolean isAbnormal;
    /** 0: report and end the flow; 1: report and keep it running. */
    public int uploadMode;
    public boolean allowRandom;
    public boolean allowRepeat;
    public Map<String, Object> customData;
    public NodeFunction[] functionList;
}
