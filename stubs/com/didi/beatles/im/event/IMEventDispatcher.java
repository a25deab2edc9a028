/*
 * Stand-in for the IM SDK (the maker's messaging library, not served): the extra under which its
 * broadcasts carry the received message.
 */
package com.didi.beatles.im.event;

public final class IMEventDispatcher {
    public static final String IM_MESSAGE_EXTRA = "im_message_extra";

    private IMEventDispatcher() {
    }
}
