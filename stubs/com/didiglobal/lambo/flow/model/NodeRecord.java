/*
 * Stand-in for the record the maker's flow monitoring SDK (lambo, not served) keeps for a node
 * reached: a flow record.
 */
package com.didiglobal.lambo.flow.model;

public class NodeRecord extends FlowRecord {
}
