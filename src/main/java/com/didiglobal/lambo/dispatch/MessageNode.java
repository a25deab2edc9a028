/*
 * Singly linked queue node wrapping one Message2; obtain takes the last node from a static pool
 * when one is present, resetting its message and link, and otherwise allocates a new node.
 */
package com.didiglobal.lambo.dispatch;

import java.util.ArrayList;
import java.util.List;

class MessageNode {
    MessageNode next;
    Message2 message;

    private MessageNode(Message2 message) {
        this.message = message;
    }

    static MessageNode obtain(Message2 message) {
        synchronized (pool) {
            int size = pool.size();
            if (size > 0) {
                MessageNode node = pool.remove(size - 1);
                node.message = message;
                node.next = null;
                return node;
            }
        }
        return new MessageNode(message);
    }

    private static final List<MessageNode> pool = new ArrayList<>();
}
