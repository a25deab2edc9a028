/*
 * FIFO linked queue of MessageNode, with each method synchronized on the queue itself.
 */
package com.didiglobal.lambo.dispatch;

class MessageQueue2 {
    private MessageNode head;
    private MessageNode tail;

    public synchronized void push(MessageNode node) {
        if (node == null) {
            throw new NullPointerException("null cannot be enqueued");
        }
        // A non-empty queue always has a tail, so a head without a tail is rejected as corrupt
        // state.
        if (tail != null) {
            tail.next = node;
            tail = node;
        } else if (head == null) {
            head = tail = node;
        } else {
            throw new IllegalStateException("Head present, but no tail");
        }

        notifyAll();
    }

    synchronized MessageNode pop() {
        MessageNode node = head;
        if (node != null) {
            head = node.next;
            if (head == null) {
                tail = null;
            }
        }
        return node;
    }

    synchronized MessageNode poll(int timeout) throws InterruptedException {
        if (head == null) {
            // Waits at most once, up to timeout milliseconds, and then pops; on timeout or a
            // spurious wakeup the result is null, and notifyAll in push ends the wait early.
            wait(timeout);
        }
        return pop();
    }
}
