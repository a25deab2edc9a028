/*
 * Tracks one flow's progress over its node graph and reports each step as a FlowResult through
 * FlowDispatcher. A start message (code 1) carries a node key that params maps to a Node or a
 * Node[]; depending on currentNode and the node's flags, that node is entered, advanced to,
 * recorded out of order or used to reject the run. Nodes reached in order are recorded in
 * activeRecords and others in abnormalRecords; a non-null activeRecords is what makes the executor
 * active, and reset clears all run state. Node functions run through FunctionHandlers from
 * FlowFactory, whose callbacks can add data and send further reports.
 */
package com.didiglobal.lambo.flow;

import com.didiglobal.lambo.dispatch.Message2;
import com.didiglobal.lambo.dispatch.MessageHandler;
import com.didiglobal.lambo.flow.function.FunctionContext;
import com.didiglobal.lambo.flow.function.FunctionHandler;
import com.didiglobal.lambo.flow.model.Flow;
import com.didiglobal.lambo.flow.model.FlowResult;
import com.didiglobal.lambo.flow.model.Node;
import com.didiglobal.lambo.flow.model.NodeFunction;
import com.didiglobal.lambo.flow.model.NodeRecord;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class FlowExecutor extends MessageHandler {

    /**
     * Keeps the maps by reference: params maps a node key to a Node or Node[], nodeMap maps a
     * nodeId to its Node for parent lookups, and fallbackNodes maps keys to nodes used for
     * rejections.
     */
    public FlowExecutor(Flow flow, Map<String, Node> nodeMap, Map<String, Object> params,
                        Map<String, Node> fallbackNodes) {
        this.flow = flow;
        this.nodeMap = nodeMap;
        this.params = params;
        this.fallbackNodes = fallbackNodes;

    }

    @Override
    public void onHandle(Message2 message) {
        super.onHandle(message);

        //handle start message
        if (message.code == 1) {

            String payload = (String) message.payload;
            // A single Node and an array of candidate Nodes take different paths; a key with no
            // usable entry can still reject the running flow through fallbackNodes.
            Object startNodes = params.get(payload); //payload == nodeKey
            if (startNodes instanceof Node) {
                Node startNode = (Node) startNodes;
                handleNode(payload, startNode, message);
            } else if (startNodes instanceof Node[]) {
                handleNodes(payload, (Node[]) startNodes, message);
            } else {
                // An unknown key changes nothing on an idle executor; on an active one, a fallback
                // entry for the key records it as abnormal, reports 1005 and resets.
                if (!isActive()) {
                    return;
                }
                Map<String, Node> fallbackNodes = this.fallbackNodes;
                if (fallbackNodes != null) {
                    Node fallbackNode = fallbackNodes.get(payload);
                    if (fallbackNode != null) {
                        reportNodeRejected(fallbackNode, message);
                    }
                }
            }
        } else if (message.code == 3 && activeRecords != null) { // record a plain event in the active flow

            NodeRecord rec = new NodeRecord();
            rec.key = (String) message.payload;
            rec.when = message.timestamp;
            rec.data = message.attrs;
            activeRecords.add(rec);
        }
    }

    private void handleNode(String nodeKey, Node node, Message2 message) {
        // Entry nodes are handled even when idle, since entering one is how an idle executor
        // becomes active.
        if (node.isEntry) {
            enterNode(node, message);
            return;
        }

        if (!isActive()) {
            return;
        }

        boolean isNextNode = false;
        // Children are compared by identity, so a child must be the same Node instance that params
        // maps the key to.
        if (currentNode != null && currentNode.children != null) {
            for (Node child : currentNode.children) {
                if (child == node) { // node is currentNode's children
                    isNextNode = true;
                    break;
                }
            }
        }

        if (isNextNode) {
            if (node.isEnd) {
                finishUploadNode(node, message);
            } else {
                completeNode(node, message);
            }
            return;
        }

        // A key not reachable from currentNode is checked against fallbackNodes before
        // dispatchNode, so a fallback entry takes priority and ends the run.
        Map<String, Node> fallbackNodes = this.fallbackNodes;
        if (fallbackNodes != null) {
            Node fallbackNode = fallbackNodes.get(nodeKey);
            if (fallbackNode != null) {
                reportNodeRejected(fallbackNode, message);
                return;
            }
        }

        dispatchNode(node, message);
    }

    private void handleNodes(String nodeKey, Node[] nodes, Message2 message) { 
        if (!isActive()) {
            return;
        }

        Node nextNode = null;
        for (Node node : nodes) {
            // The break leaves only the inner loop, so when several candidates have currentNode as
            // a parent, the last one in the array is chosen.
            for (String nodeId : node.parents) {
                Node parentNode = nodeMap.get(nodeId);
                if (currentNode == parentNode) { // node's parent is currentNode
                        nextNode = node;
                    break;
                }
            }
        }

        if (nextNode != null) {
            if (nextNode.isEnd) {   // finish flowExecutor
                finishUploadNode(nextNode, message);
            } else {
                completeNode(nextNode, message); // node enter->complete
            }
            return;
        }

        Map<String, Node> fallbackNodes = this.fallbackNodes;
        if (fallbackNodes != null) {
            Node fallbackNode = fallbackNodes.get(nodeKey);
            if (fallbackNode != null) {
                reportNodeRejected(fallbackNode, message);
                return;
            }
        }

        // Reached only when no candidate follows currentNode and no fallback applies.
        finishFlowIfDone(nodes, message);
    }

    private void enterNode(Node node, Message2 message) {
        // node is entryNode: close a running flow first, then enter the node
        if (isActive()) {
            // Captured before recordNode, because recording the entry node as abnormal creates
            // abnormalRecords, and checking afterwards would always give 1003.
            boolean hadAbnormal = abnormalRecords != null;
            NodeRecord rec = recordNode(node, message, true);
            // Re-entering the current node reports 2001; entering a different entry node mid-run
            // reports 1003 if out-of-order records existed, else 1002.
            if (node.nodeId.equals(currentNode.nodeId)) {
                report(2001, rec);
            } else {
                report(hadAbnormal ? 1003 : 1002,
                                rec);
            }
            // The report must come before reset, because reportResult copies activeRecords and
            // reset nulls it.
            reset();
        }
        // With abnormal false, recordNode creates a fresh activeRecords, which makes the executor
        // active for the new run.
        NodeRecord rec = recordNode(node, message, false);

        currentNode = node;
        runFunctions(node, message, rec);

        if (node.isUpload) {
            report(2000, rec);
        }
    }

    private void completeNode(Node node, Message2 message) {
        NodeRecord rec = recordNode(node, message, false);

        currentNode = node;
        runFunctions(node, message, rec);

        // An abnormal node reports 2003 instead of 2000, even when it is also marked for upload.
        if (node.isAbnormal) {
            report(2003, rec);
        } else if (node.isUpload) {
            report(2000, rec);
        }
    }

    //  current node is an end node; its uploadMode decides whether the flow is reset
    private void finishUploadNode(Node node, Message2 message) {
        NodeRecord rec = recordNode(node, message, false);

        currentNode = node;
        runFunctions(node, message, rec);

        if (node.isAbnormal) {
            report(2003, rec);
        } else if (node.isUpload) {
            report(2000, rec);
        }

        // Mode 1 reports like mode 0 but keeps the run active, so later nodes keep appending; any
        // other mode adds no flow-level report.
        if (node.uploadMode == 0) {

            // 1001 when this run has any abnormal record, else 1000.
            report(abnormalRecords != null ? 1001 : 1000,
                    rec);
            reset();

        } else if (node.uploadMode == 1) {

            report(abnormalRecords != null ? 1001 : 1000,
                    rec);
        }
    }

    private void dispatchNode(Node node, Message2 message) {
        // node is not a successor of the current node
        if (node.isEnd) {
            // An end node reached out of order is recorded as abnormal and does not become
            // currentNode, but its functions and reports still run.
            NodeRecord rec = recordNode(node, message, true);

            runFunctions(node, message, rec);

            if (node.isAbnormal) {
                report(2003, rec);
            } else if (node.isUpload) {
                report(2000, rec);
            }

            if (node.uploadMode == 0) {
                // The record above went into abnormalRecords, so this branch always reports 1001,
                // never 1000.
                report(abnormalRecords != null ? 1001 : 1000,
                        rec);
                reset();
            } else if (node.uploadMode == 1) {

                report(abnormalRecords != null ? 1001 : 1000, rec);
            }
        } else {
            // Nodes without allowRandom may not appear twice out of order; allowRandom nodes are
            // accepted as if they followed currentNode.
            if (!node.allowRandom) {
                boolean isNodeInside = false;
                // Searches newest first and stops at the first matching nodeId; event records have
                // no nodeId and never match.
                for (int i = activeRecords.size() - 1; i >= 0; i--) { // 查看当前node是否已经存在在active中
                    NodeRecord activeRecord = activeRecords.get(i);
                    if (activeRecord.nodeId != null && activeRecord.nodeId.equals(node.nodeId)) {
                        isNodeInside = true;
                        break;
                    }
                }

                if (isNodeInside) { // node already recorded in the active flow
                    if (node.allowRepeat) {
                        completeNode(node, message);
                    } else {
                        NodeRecord rec = recordNode(node, message, true);
                        report(2002, rec);
                    }
                } else {
                    // A first out-of-order visit is only noted as abnormal, with no report, but it
                    // still turns a later 1000 into 1001.
                    recordNode(node, message, true);
                }

            } else {
                completeNode(node, message);
            }
        }
    }

    private void finishFlowIfDone(Node[] nodes, Message2 message) {
        // if all node(nodes) is flowEnd, finish
        boolean allEndNode = true;

        // Always adds a record without a node, carrying only key and timestamp, so every unmatched
        // candidate set marks the run abnormal.
        NodeRecord rec = recordNode(null, message, true);

        for (Node node : nodes) {
            if (!node.isEnd) {
                allEndNode = false;
                break;
            }
        }

        // Reports 1001 without resetting; an empty array also counts as all end nodes.
        if (allEndNode) {
            report(1001, rec);
        }
    }

    private void reportNodeRejected(Node node, Message2 message) {
        NodeRecord rec = recordNode(node, message, true);
        // 1005 is reported before reset so that the snapshot still holds this run's records.
        report(1005, rec);
        reset();
    }

    private NodeRecord recordNode(Node node, Message2 message, boolean abnormal) {
        // record Node Info when node in DAG
        NodeRecord rec = new NodeRecord();
        rec.key = (String) message.payload;
        rec.when = message.timestamp;

        if (node != null) {
            rec.nodeId = node.nodeId;
            // Node customData is copied after the message attrs, so it wins on duplicate keys:
            // attrs {a=1, b=2} with customData {b=x} give {a=1, b=x}.
            if (message.attrs != null && node.customData != null) {
                rec.data = new HashMap<>(message.attrs.size() + node.customData.size());
                rec.data.putAll(message.attrs);
                rec.data.putAll(node.customData);
            } else if (message.attrs != null) {
                rec.data = new HashMap<>(message.attrs.size());
                rec.data.putAll(message.attrs);
            } else if (node.customData != null) {
                rec.data = new HashMap<>(node.customData.size());
                rec.data.putAll(node.customData);
            }
        }

        // Both lists are created on first use; a non-null activeRecords is the flag that isActive
        // reads.
        if (abnormal) {
            if (abnormalRecords == null) {
                abnormalRecords = new ArrayList<>();
            }
            abnormalRecords.add(rec);
        } else {
            if (activeRecords == null) {
                activeRecords = new ArrayList<>();
            }
            activeRecords.add(rec);
        }

        return rec;
    }

    private void reset() {
        activeRecords = null;
        currentNode = null;
        abnormalRecords = null;
    }

    /**
     * True from the first in-order record until reset.
     */
    public boolean isActive() {
        return activeRecords != null;
    }

    private void runFunctions(Node node, Message2 message, NodeRecord rec) {
        if (node.functionList != null && node.functionList.length > 0) {

            for (NodeFunction function : node.functionList) {

                // A function whose type has no registered handler is skipped silently.
                FunctionHandler handler = FlowFactory.getInstance().getFunctionHandler(function.functionType);
                if (handler != null) {
                    FunctionContext context = new FunctionContext();
                    context.flow = flow;
                    context.node = node;
                    context.function = function;
                    context.timestamp = message.timestamp;
                    context.attrs = message.attrs;
                    // Read-only views over the executor's lists, so handlers see later additions
                    // but cannot change the lists.
                    context.activeRecords = Collections.unmodifiableList(activeRecords);
                    if (abnormalRecords != null) {
                        context.abnormalRecords = Collections.unmodifiableList(abnormalRecords);
                    }
                    // The callback captures this node's record, which already sits in
                    // activeRecords or abnormalRecords, so data passed to finish or skip appears
                    // in every later snapshot.
                    context.callback = new FunctionContext.Callback() {
                        @Override
                        public void finish() {
                            finish(true);
                        }

                        public void finish(boolean merge) {
                            finish(null, merge);
                        }

                        @Override
                        public void finish(Map<String, Object> data, boolean merge) {
                            if (data != null && !data.isEmpty()) {
                                if (rec.data == null) {
                                    rec.data = new HashMap<>();
                                }
                                rec.data.putAll(data);
                            }
                            // finish(data, false) only stores the data; finish() and finish(true)
                            // report 3000 with the merged parameters.
                            if (merge) {
                                context.attrs = mergeParams(function.customData, context.attrs, data);
                                reportResult(3000, rec, context);
                            }
                        }

                        @Override
                        public void skip() {
                            skip(null);
                        }

                        public void skip(Map<String, Object> data) {
                            if (data != null && !data.isEmpty()) {
                                if (rec.data == null) {
                                    rec.data = new HashMap<>();
                                }
                                rec.data.putAll(data);
                            }
                            // skip always reports, with 3001; replacing context.attrs means a
                            // second callback merges on top of the first one's result.
                            context.attrs = mergeParams(function.customData, context.attrs, data);
                            reportResult(3001, rec, context);
                        }
                    };
                    handler.handle(context);
                }
            }

        }
    }

    /**
     * Node and flow reports carry no function info.
     */
    private void report(int resultCode, NodeRecord rec) {
        reportResult(resultCode, rec, null);
    }

    private void reportResult(int resultCode, NodeRecord rec, FunctionContext context) {
        // user business Data
        FlowResult result = new FlowResult();
        result.data = new HashMap<>();
        //flow info
        result.flowId = flow.flowId;
        result.flowVersion = flow.flowVersion;
        result.flowDisplayName = flow.flowDisplayName;
        // result.data gets up to three sections, "flow", "last_node" and "function", each only
        // when its source map is non-empty.
        if (flow.customData != null && !flow.customData.isEmpty()) {
            result.data.put("flow", flow.customData);
        }
        //node info
        result.lastNodeId = rec.nodeId;
        result.lastNodeKey = rec.key;
        if (rec.data != null && !rec.data.isEmpty()) {
            result.data.put("last_node", rec.data);
        }
        //function info
        if (context != null) {
            result.functionId = context.function.functionId;
            result.functionType = context.function.functionType;
            if (context.attrs != null && !context.attrs.isEmpty()) {
                result.data.put("function", context.attrs);
            }
        }
        // Both lists are copied so later records or a reset leave the dispatched result unchanged;
        // activeRecords must be non-null here, so callers report before they reset.
        List<NodeRecord> completeList = new ArrayList<>(activeRecords.size());
        completeList.addAll(activeRecords);
        result.activeRecord = completeList;
        if (abnormalRecords != null) {
            List<NodeRecord> abnormalList = new ArrayList<>(abnormalRecords.size());
            abnormalList.addAll(abnormalRecords);
            result.abnormalRecord = abnormalList;
        }
        result.resultCode = resultCode;

        FlowDispatcher.getInstance().dispatchEvent(result);
    }

    private Map<String, Object> mergeParams(Map<String, String> customData, Map<String, Object> attrs,
                                            Map<String, Object> callbackData) {
        // Later maps override earlier ones: customData {k=a}, attrs {k=b} and callback data {k=c}
        // merge to {k=c}.
        Map<String, Object> merged = new HashMap<>();
        if (customData != null && !customData.isEmpty()) {
            merged.putAll(customData);
        }
        if (attrs != null && !attrs.isEmpty()) {
            merged.putAll(attrs);
        }
        if (callbackData != null && !callbackData.isEmpty()) {
            merged.putAll(callbackData);
        }
        return merged;
    }

    private Flow          flow;
    private Map<String, Node> nodeMap;
    private Map<String, Node> fallbackNodes;
    private Map<String, Object>  params;
    /**
     * Null while idle; holds the current run's in-order records.
     */
    private List<NodeRecord> activeRecords;
    /**
     * Out-of-order, rejected or unmatched records of the current run; null until the first one.
     */
    private List<NodeRecord> abnormalRecords;
    /**
     * Last node reached in order; the child and parent checks compare against it.
     */
    private Node currentNode;
}
