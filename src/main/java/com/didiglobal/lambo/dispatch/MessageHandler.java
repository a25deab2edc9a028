/*
 * Base for message consumers: each handler owns a MessageDispatcher, enqueue passes a message to
 * it, and post, which the dispatcher calls back, runs onHandle, a no-op unless overridden.
 */
package com.didiglobal.lambo.dispatch;

public abstract class MessageHandler {
    private final MessageDispatcher dispatcher;

    public MessageHandler() {
        this(true);
    }

    public MessageHandler(boolean async) {
        dispatcher = new MessageDispatcher();
    }

    public void post(Message2 message) {
        onHandle(message);
    }

    protected void onHandle(Message2 message) {

    }

    protected void enqueue(Message2 message) {
        dispatcher.enqueue(message);
    }

    protected final Message2 obtain() {
        return Message2.obtain(this);
    }
}
