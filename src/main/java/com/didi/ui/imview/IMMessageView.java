package com.didi.ui.imview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.didi.beatles.im.manager.IMManager;
import com.didi.gsui.helper.ChatMessenger;
import com.didiglobal.driver.core.sdk.im.SessionEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The unread badge of a passenger's IM session: the session's unread count, hidden when there is
 * none. Once given its session it reads the count again on the session's new messages and on a
 * refresh request, until it is unregistered or leaves the window.
 */
public class IMMessageView extends AppCompatTextView {

    private long sessionId;

    public IMMessageView(Context context) {
        this(context, null);
    }

    public IMMessageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setVisibility(GONE);
    }

    public void setViewData(long sessionId) {
        this.sessionId = sessionId;
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        refreshCount();
    }

    public void unregisterBus() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNewIMMessage(SessionEvent event) {
        if (event != null && event.sessionId == sessionId) {
            refreshCount();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshIMMessageUnreadCount(ChatMessenger.UnreadCountEvent event) {
        refreshCount();
    }

    private void refreshCount() {
        IMManager.getInstance().getUnreadMessageCount(sessionId, count -> {
            setText(String.valueOf(count));
            setVisibility(count > 0 ? VISIBLE : GONE);
        });
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        unregisterBus();
    }
}
