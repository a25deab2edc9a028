/*
 * Stand-in for the maker's IM engine (not served; a messaging service with its own server, not
 * rebuilt): it keeps the business configs, the app's context and assister and the message
 * listeners, numbers the sessions, and hands the pushes that reach it to the listeners. No IM
 * server is reached.
 */
package com.didi.beatles.im.access;

import android.content.Context;

import com.didi.beatles.im.access.core.IMMessageListener;
import com.didi.beatles.im.access.core.IMNotifyLister;
import com.didi.beatles.im.access.utils.IMBusinessConfig;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public final class IMEngine {

    private static volatile IMEngine instance;
    private static final Map<String, IMBusinessConfig> configs = new ConcurrentHashMap<>();

    private final CopyOnWriteArrayList<IMMessageListener> listeners = new CopyOnWriteArrayList<>();
    private final Set<Long> openSessions = ConcurrentHashMap.newKeySet();
    private final Map<Long, String> sessionOrders = new ConcurrentHashMap<>();
    private IMContext context;
    private IMAssister assister;

    private IMEngine() {
    }

    public static IMEngine getInstance(Context context) {
        if (instance == null) {
            synchronized (IMEngine.class) {
                if (instance == null) {
                    instance = new IMEngine();
                }
            }
        }
        return instance;
    }

    public static void registerBusinessConfig(Context context, int productId, IMBusinessConfig config) {
        configs.put("single#" + productId, config);
    }

    public static void registerGroupBusinessConfig(Context context, int productId, IMBusinessConfig config) {
        configs.put("group#" + productId, config);
    }

    public static void registerDriverSessionBusinessConfig(Context context, int productId, IMBusinessConfig config) {
        configs.put("session#" + productId, config);
    }

    public static void unRegisterBusinessConfig(Context context, int productId) {
        configs.remove("single#" + productId);
    }

    public static IMBusinessConfig getBusinessConfig(String kind, int productId) {
        return configs.get(kind + "#" + productId);
    }

    /** Starts the engine for the logged-in driver; the assister gets the engine's push receiver. */
    public void initIMEngine(IMContext imContext, IMAssister imAssister) {
        context = imContext;
        assister = imAssister;
        if (imAssister != null) {
            imAssister.createPushChannel(new IMNotifyLister() {
                @Override
                public void onPushArrive(String message, int type) {
                    for (IMMessageListener listener : listeners) {
                        listener.onMessageArrive(message);
                    }
                }
            });
        }
    }

    public IMContext getContext() {
        return context;
    }

    /** One id per product line and order: the line in the top bits, the order below. */
    public long generateSessionId(int productId, long orderId, boolean group) {
        long id = ((long) productId << 48) ^ orderId;
        openSessions.add(id);
        return id;
    }

    /** The chat screen is the SDK's (not rebuilt): the chat's session counts as open. */
    public void startChatDetailActivity(Context context, com.didi.beatles.im.module.entity.IMBusinessParam param) {
        openSessions.add(param.getSessionId());
        if (param.getOrderId() != null) {
            sessionOrders.put(param.getSessionId(), param.getOrderId());
        }
    }

    /** The order whose chat a session is, as its chat was opened; null for a session not opened here. */
    public String getOrderIdBySession(String sessionId) {
        try {
            return sessionOrders.get(Long.parseLong(sessionId));
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /** Told how the unread count was cleared once the server takes a read ack. */
    public interface ReadAckCallback {
        void onResult(int clearType);
    }

    /** A read ack goes to the IM server: none is reached here, so the callback hears nothing. */
    public static void ackHasReadMsg(com.didi.beatles.im.module.entity.IMMessage message, ReadAckCallback callback) {
    }

    /** A message's send failed: no IM server is reached here. */
    public static final int SEND_STATUS_FAILED = -1;

    public static void sendTextMessage(com.didi.beatles.im.module.entity.IMBusinessParam param, String text,
                                       com.didi.beatles.im.access.callback.IMAccessSendMessageCallback callback) {
        if (callback != null) {
            callback.onSendStatusChanged(SEND_STATUS_FAILED, null, "no IM server");
        }
    }

    public static void sendAudioMessage(com.didi.beatles.im.module.entity.IMBusinessParam param, String fileName, int length,
                                        com.didi.beatles.im.access.callback.IMAccessSendMessageCallback callback) {
        if (callback != null) {
            callback.onSendStatusChanged(SEND_STATUS_FAILED, null, "no IM server");
        }
    }

    /** Pulls the messages waiting on the IM server; there is none here, so nothing comes. */
    public static void pullMessagesSync() {
    }

    public void closeSession(long sessionId) {
        openSessions.remove(sessionId);
    }

    public void addMessageListener(IMMessageListener listener) {
        listeners.addIfAbsent(listener);
    }

    public void removeMessageListener(IMMessageListener listener) {
        listeners.remove(listener);
    }

    public void destroyIMEngine() {
        listeners.clear();
        openSessions.clear();
        context = null;
        assister = null;
    }
}
