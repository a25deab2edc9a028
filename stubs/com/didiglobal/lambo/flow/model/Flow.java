/*
 * Stand-in for a flow of the maker's flow monitoring SDK (lambo, not served), as its rule files
 * give it: its id, version and display name, custom data that each result carries, the nodes it
 * passes through and the break nodes that end it.
 */
package com.didiglobal.lambo.flow.model;

import java.util.Map;

public class Flow {
    public String flowId;
    public String flowVersion;
    public String flowDisplayName;
    public Map<String, Object> customData;
    public Node[] nodeList;
    public Node[] breakNodeList;
}
