/*
 * Message with a small free list: obtain reuses a pooled instance or allocates one, and recycle
 * clears the fields and returns it to the pool, which holds at most 10; POOL_LOCK guards the pool.
 */
package com.didiglobal.lambo.dispatch;

import java.util.Map;

public class Message2 {
    public static final Object POOL_LOCK = new Object();
    private static Message2 sPool;
    private static int poolSize = 0;

    public static Message2 obtain(MessageHandler target) {
        Message2 msg = obtain();
        msg.target = target;
        // Wall-clock milliseconds at the moment the message is obtained.
        msg.timestamp = System.currentTimeMillis();
        return msg;
    }

    public static Message2 obtain() {
        synchronized (POOL_LOCK) {
            if (sPool != null) {
                Message2 m = sPool;
                sPool = m.next;
                m.next = null;
                poolSize--;
                return m;
            }
        }
        return new Message2();
    }

    public int code;
    public Object payload;
    public Object extra;
    public Map<String, Object> attrs;
    public long timestamp;
    MessageHandler target;
    Message2 next;

    /**
     * Do not touch the message after recycling, since a later obtain may hand it out again; once
     * the pool holds 10, the message is simply dropped.
     */
    public void recycle() {
        code = 0;
        payload = null;
        extra = null;
        timestamp = 0;
        attrs = null;
        target = null;

        synchronized (POOL_LOCK) {
            if (poolSize < 10) {
                next = sPool;
                sPool = this;
                poolSize++;
            }
        }
    }
}
