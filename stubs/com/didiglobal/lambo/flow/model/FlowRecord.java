/*
 * Stand-in for a record of a flow of the maker's flow monitoring SDK (lambo, not served): which
 * event key came, at which node, when, and with what data.
 */
package com.didiglobal.lambo.flow.model;

import java.util.Map;

public class FlowRecord {
    public String key;
    public String nodeId;
    public long when;
    public Map<String, Object> data;
}
