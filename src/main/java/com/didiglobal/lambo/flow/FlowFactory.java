/*
 * A singleton registry that turns Flow configurations into FlowExecutors. addFlow links the
 * configured nodes into a graph through their parent ids and indexes them by node key. It then
 * replays the most recently dispatched messages into the new executor, and records the flow under
 * each of its node keys and break node keys. onMessageDispatched fills that replay buffer, and
 * getFlows answers which flows involve a given node key. The methods that read or write the flow
 * maps or the message buffer are synchronized on the factory.
 */
package com.didiglobal.lambo.flow;

import com.didiglobal.lambo.dispatch.Message2;
import com.didiglobal.lambo.dispatch.MessageHandler;
import com.didiglobal.lambo.flow.function.FlowFunction;
import com.didiglobal.lambo.flow.function.NodeReportFunction;
import com.didiglobal.lambo.flow.function.TimeTakenFunction;
import com.didiglobal.lambo.flow.function.TimingDetectionFunction;
import com.didiglobal.lambo.flow.model.Flow;
import com.didiglobal.lambo.flow.model.Node;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

class FlowFactory extends MessageHandler {

    /**
     * A raw LinkedList whose add goes through addMessage, so anything added must be a Message2 or
     * the cast throws ClassCastException.
     */
    static class FixedMessageQueue extends LinkedList {

        private int limit;

        public FixedMessageQueue(int limit) {
            super();
            this.limit = limit;
        }

        @Override
        public boolean add(Object object) {
            return addMessage((Message2) object);
        }

        // keeps only the newest messages, recycling the ones pushed out
        public boolean addMessage(Message2 message) {
            super.add(message);
            while (size() > limit) {
                // remove takes the head, which is the oldest entry. With a limit of 20, adding a
                // 21st message evicts and recycles the first one.
                Message2 old = (Message2) super.remove();
                old.recycle();
            }
            return true;
        }
    }

    private static volatile FlowFactory instance;

    public static FlowFactory getInstance() {
        if (instance == null) {
            synchronized (FlowFactory.class) {
                if (instance == null) {
                    instance = new FlowFactory();
                }
            }
        }
        return instance;
    }

    private final FixedMessageQueue recentMessages;
    private final Map<String, FlowExecutor> flowExecutors;
    /**
     * Each value is either a single Flow or a Flow[] once several flows share a node key, and
     * getFlows turns both into an array.
     */
    private final Map<String, Object> flowsByNodeKey;
    private final Map<String, Object> breakFlowsByNodeKey;

    private final Map<String, FlowFunction> functions;

    private FlowFactory() {
        flowExecutors = new HashMap<>();
        flowsByNodeKey = new HashMap<>();// Map<NodeKey, Flow>
        breakFlowsByNodeKey = new HashMap<>();// Map<NodeKey, Flow>
        // Holds only the 20 latest dispatched messages for replay into flows that are added later.
        recentMessages = new FixedMessageQueue(20);

        functions = new HashMap<>();

        // These names are the only keys getFunctionHandler can resolve, and any other name yields
        // null.
        functions.put("node_report", new NodeReportFunction());
        functions.put("time_taken", new TimeTakenFunction());
        functions.put("timing_detection", new TimingDetectionFunction());
    }

    /**
     * A flowId that is already registered is ignored and the first configuration is kept. When a
     * parent id cannot be found the method throws after earlier nodes have already been linked,
     * and no executor is registered.
     */
    public synchronized void addFlow(Flow flowConfig) throws Exception {
        if (flowExecutors.containsKey(flowConfig.flowId)) {
            return;
        }

        // init nodes
        Map<String, Node> flowNodeMap = new HashMap<>(flowConfig.nodeList.length);
        // All nodes are mapped before any links are made, so a parent listed after its child in
        // nodeList still resolves.
        for (Node flowNode : flowConfig.nodeList) {
            flowNodeMap.put(flowNode.nodeId, flowNode);
        }
        for (Node flowNode : flowConfig.nodeList) {
            if (flowNode.parents == null || flowNode.parents.length == 0) {
                // root branch
                flowNode.isEntry = true;
            } else {
                flowNode.isEntry = false;

                // build tree
                for (String parentId : flowNode.parents) {
                    Node parent = flowNodeMap.get(parentId);
                    if (parent == null) {
                        throw new Exception("Invalid node parent id: " + parentId);
                    }
                    // Any node named as a parent is marked as not an end, and this loop never sets
                    // isEnd on the other nodes.
                    parent.isEnd = false;

                    if (parent.children == null) {
                        parent.children = new Node[] {flowNode};
                    } else {
                        // Children are appended in nodeList order, so a parent with children [A]
                        // that is named by B ends up with [A, B].
                        parent.children = Arrays.copyOf(parent.children, parent.children.length + 1);
                        parent.children[parent.children.length - 1] = flowNode;
                    }
                }
            }
        }

        // init nodeKey map
        Map<String, Object> nodeKeyFlowNodeMap = new HashMap<>(flowConfig.nodeList.length);
        // The value is one Node, or a Node[] once several nodes share a key. Readers must
        // handle both shapes.
        for (Node flowNode : flowConfig.nodeList) {
            // For example, three nodes n1, n2 and n3 with the same key are stored as n1, then [n1,
            // n2], then [n1, n2, n3].
            Object nodes = nodeKeyFlowNodeMap.get(flowNode.nodeKey);
            if (nodes == null) {
                nodes = flowNode;
            } else if (nodes instanceof Node) {
                nodes = new Node[] {(Node) nodes, flowNode};
            } else {
                nodes = Arrays.copyOf((Node[]) nodes, ((Node[]) nodes).length + 1);
                ((Node[]) nodes)[((Node[]) nodes).length - 1] = flowNode;
            }
            nodeKeyFlowNodeMap.put(flowNode.nodeKey, nodes);
        }

        // init break nodes
        Map<String, Node> breakNodeMap = null;
        if (flowConfig.breakNodeList != null && flowConfig.breakNodeList.length > 0) {
            breakNodeMap = new HashMap<>(flowConfig.breakNodeList.length);
            for (Node breakNode : flowConfig.breakNodeList) {
                // Break nodes are indexed by nodeKey, and when two share a key the later one
                // replaces the earlier.
                breakNodeMap.put(breakNode.nodeKey, breakNode);
            }
        }

        // create executor
        FlowExecutor flowExecutor = new FlowExecutor(flowConfig, flowNodeMap, nodeKeyFlowNodeMap, breakNodeMap);

        // Replays buffered messages oldest first so that the new executor sees events that arrived
        // before its flow was registered. Code 1 messages are posted when their payload matches a
        // node key or a break node key.
        for (Iterator iterator = recentMessages.iterator(); iterator.hasNext(); ) {
            Message2 message = (Message2) iterator.next();
            if (message.code == 1) {
                if (nodeKeyFlowNodeMap.get(message.payload) != null) {
                    flowExecutor.post(message);
                }
                // break node
                if (breakNodeMap != null && breakNodeMap.get(message.payload) != null) {
                    flowExecutor.post(message);
                }
            } else if (message.code == 3) {// flow message
                if (flowExecutor.isActive()) {
                    flowExecutor.post(message);
                }
            }
        }

        // update cache
        for (String key : nodeKeyFlowNodeMap.keySet()) {
            Object value = flowsByNodeKey.get(key);
            if (value == null) {
                value = flowConfig;
            } else if (value instanceof Flow) {
                value = new Flow[] {(Flow) value, flowConfig};
            } else if (value instanceof Flow[]) {
                value = Arrays.copyOf((Flow[]) value, ((Flow[]) value).length + 1);
                ((Flow[]) value)[((Flow[]) value).length - 1] = flowConfig;
            }
            flowsByNodeKey.put(key, value);
        }
        // update cache: break node
        if (breakNodeMap != null) {
            for (String key : breakNodeMap.keySet()) {
                Object value = breakFlowsByNodeKey.get(key);
                if (value == null) {
                    value = flowConfig;
                } else if (value instanceof Flow) {
                    value = new Flow[] {(Flow) value, flowConfig};
                } else if (value instanceof Flow[]) {
                    value = Arrays.copyOf((Flow[]) value, ((Flow[]) value).length + 1);
                    ((Flow[]) value)[((Flow[]) value).length - 1] = flowConfig;
                }
                breakFlowsByNodeKey.put(key, value);
            }
        }

        // The executor is registered last, so getExecutor and getExecutors only see it once the
        // indexes and the replay are done.
        flowExecutors.put(flowConfig.flowId, flowExecutor);
    }

    /**
     * The break index is consulted only when the key has no regular flows, so a key that is a
     * regular node in one flow and a break node in another returns just the regular flows. The
     * stored array itself is returned, and null when nothing matches.
     */
    public synchronized Flow[] getFlows(String nodeKey) {
        Object flows = flowsByNodeKey.get(nodeKey);
        if (flows == null) {
            // break node
            flows = breakFlowsByNodeKey.get(nodeKey);
        }
        if (flows instanceof Flow) {
            return new Flow[] {(Flow) flows};
        } else if (flows instanceof Flow[]) {
            return (Flow[]) flows;
        }
        return null;
    }

    /**
     * This is not synchronized, because functions is filled only in the constructor.
     */
    public FlowFunction getFunctionHandler(String name) {
        return functions.get(name);
    }

    public synchronized FlowExecutor getExecutor(String flowId) {
        return flowExecutors.get(flowId);
    }

    /**
     * Builds a new list on each call, holding only the executors that report themselves active at
     * that moment.
     */
    public synchronized List<FlowExecutor> getExecutors() {
        List<FlowExecutor> activeFlows = new ArrayList<>();
        for (FlowExecutor executor : flowExecutors.values()) {
            if (executor.isActive()) {
                activeFlows.add(executor);
            }
        }
        return activeFlows;
    }

    /**
     * Every dispatched message is kept here for replay by a later addFlow until newer messages
     * push it out.
     */
    public synchronized void onMessageDispatched(Message2 message) {
        recentMessages.addMessage(message);
    }
}
