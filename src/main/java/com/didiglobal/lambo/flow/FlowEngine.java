/*
 * Singleton front end for the flow framework: each public request is wrapped in a Message2 and
 * enqueued, and onHandle routes it by code (1 start a flow, 2 load flow definitions, 3 post an
 * event) to a private handler. Every request is dropped silently until init has run once. Start
 * and event messages are forwarded to FlowExecutors looked up in FlowFactory, followed by
 * FlowFactory.onMessageDispatched. Loading parses JSON with Gson, registers each Flow in
 * FlowFactory and reports each one to a StartListener.
 */
package com.didiglobal.lambo.flow;

import android.content.Context;

import com.didiglobal.lambo.dispatch.Message2;
import com.didiglobal.lambo.dispatch.MessageHandler;
import com.didiglobal.lambo.flow.model.Flow;
import com.didiglobal.lambo.flow.model.FlowTypeAdapterFactory;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class FlowEngine extends MessageHandler {

    /**
     * volatile so that the double-checked locking in getInstance publishes a fully constructed
     * instance to other threads.
     */
    private static volatile FlowEngine instance;

    protected List<ResultListener> listeners;

    private Context context;

    /**
     * Set once by init; the three request methods return without enqueuing while it is false.
     */
    private boolean started;

    private FlowEngine() {
    }

    public static FlowEngine getInstance() {
        if (instance == null) {
            synchronized (FlowEngine.class) {
                if (instance == null) {
                    instance = new FlowEngine();
                }
            }
        }
        return instance;
    }

    /**
     * Only the first call has effect; later calls return early and keep the first Context.
     */
    public void init(Context context) {
        if (started) {
            return;
        }

        started = true;
        this.context = context;
    }

    /**
     * Created lazily on the first registration; duplicates are not filtered.
     */
    public void addListener(ResultListener listener) {
        if (listeners == null) {
            listeners = new ArrayList<>();
        }
        listeners.add(listener);
    }

    public void startFlow(String flowName) {
        startFlow(flowName, (Map<String, Object>) null);
    }

    public void startFlow(String flowName, Map<String, Object> params) {
        if (!started) {
            return;
        }

        Message2 message = obtain();
        message.code = 1;
        message.payload = flowName;
        message.attrs = params;
        enqueue(message);
    }

    public void loadFlows(String flowConfig, StartListener listener) {
        if (!started) {
            return;
        }

        Message2 message = obtain();
        message.code = 2;
        message.payload = flowConfig;
        message.extra = listener;
        enqueue(message);
    }

    public void postEvent(String eventKey) {
        postEvent(eventKey, null);
    }

    public void postEvent(String eventKey, Map<String, Object> params) {
        if (!started) {
            return;
        }

        Message2 message = obtain();
        message.code = 3;
        message.payload = eventKey;
        message.attrs = params;
        enqueue(message);
    }

    @Override
    protected void onHandle(Message2 message) {
        super.onHandle(message);

        // Codes match those set by startFlow (1), loadFlows (2) and postEvent (3); any other code
        // does nothing beyond the superclass hook.
        if (message.code == 1) {
            handleStartEvent(message);
        } else if (message.code == 2) {
            handleLoadEvent(message);
        } else if (message.code == 3) {
            handleFlowEvent(message);
        }
    }

    private void handleStartEvent(Message2 message) {
        String flowName = (String) message.payload;

        // Only executors of flows registered under this name get the message; a null result or a
        // missing executor skips delivery, but onMessageDispatched still runs.
        Flow[] flows = FlowFactory.getInstance().getFlows(flowName);
        if (flows != null) {
            for (Flow flow : flows) {
                FlowExecutor executor = FlowFactory.getInstance().getExecutor(flow.flowId);
                if (executor != null) {
                    executor.post(message);
                }
            }
        }

        FlowFactory.getInstance().onMessageDispatched(message);
    }

    private void handleLoadEvent(Message2 message) {
        String flowConfig = (String) message.payload;
        StartListener listener = (StartListener) message.extra;
        try {
            // An object yields one Flow and an array a list of Flows; any other JSON value matches
            // neither branch, and no listener callback is made.
            JsonElement json = JsonParser.parseString(flowConfig); // get json object or array
            Gson gson = new GsonBuilder().registerTypeAdapterFactory(new FlowTypeAdapterFactory()).create();
            if (json.isJsonObject()) {
                Flow flow = gson.fromJson(json, Flow.class);
                FlowFactory.getInstance().addFlow(flow);
                if (listener != null) {
                    listener.onSuccess(flow.flowId);
                }
            } else if (json.isJsonArray()) {
                List<Flow> flowList =
                        gson.fromJson(json, new TypeToken<ArrayList<Flow>>() {
                        }.getType());
                // Flows are registered and reported one at a time, so if addFlow or onSuccess
                // throws partway, earlier flows stay registered and were already reported before
                // onError.
                for (Flow flow : flowList) {
                    FlowFactory.getInstance().addFlow(flow);
                    if (listener != null) {
                        listener.onSuccess(flow.flowId);
                    }
                }
            }
        } catch (Exception e) {
            if (listener != null) {
                listener.onError(e);
            }
        }
    }

    private void handleFlowEvent(Message2 message) {
        // Events are not filtered by flow: every executor known to FlowFactory gets the message
        // and decides for itself whether it applies.
        Iterator<FlowExecutor> iterator = FlowFactory.getInstance().getExecutors().iterator(); // all flow
        while (iterator.hasNext()) {
            FlowExecutor executor = iterator.next();
            executor.post(message);
        }
        FlowFactory.getInstance().onMessageDispatched(message);
    }
}
