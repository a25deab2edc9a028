// Stand-in for the maker's IM SDK manager (outside code that no registry serves): there is no IM
// server on the JVM host, so no session holds messages and every unread count is 0.
package com.didi.beatles.im.manager;

public final class IMManager {

    /** Receives the number of unread messages of a session. */
    public interface UnreadCountCallback {
        void onCount(int count);
    }

    private static final IMManager INSTANCE = new IMManager();

    public static IMManager getInstance() {
        return INSTANCE;
    }

    /** The open session's model; none is open without an IM server. */
    public SessionModel getSessionModel() {
        return null;
    }

    /** An open IM session's model, released when its page closes. */
    public static final class SessionModel {
        public void release() {
        }
    }

    public void getUnreadMessageCount(long sessionId, UnreadCountCallback callback) {
        if (callback != null) {
            callback.onCount(0);
        }
    }
}
