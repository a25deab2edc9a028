/*
 * Queues show and hide requests for a message card and a light card on a LightNavView, and plays
 * each one as a vertical slide through one shared AnimatorChain. Each public method first checks
 * whether the chain is still running. If it is, the method posts itself to the main-thread handler
 * with a delay and drops older pending messages of the same kind; when the message fires, the
 * method runs again and may defer again. Otherwise the matching perform method builds a fresh
 * one-step chain and starts it. The three schedule methods use the same retry but end in empty
 * protected hooks, and nothing is shown until setCardView has been called.
 */
package com.didichuxing.map.maprouter.sdk.modules.animation;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;

import com.didichuxing.map.maprouter.sdk.EventCallback;
import com.didichuxing.map.maprouter.sdk.widget.LightNavView;
import com.didichuxing.map.maprouter.sdk.util.RouterUtils;

/**
 * 动画管理类
 */
public class AnimationManager {

    /**
     * Each perform method calls reset() on this chain, which cancels a slide still playing and
     * snaps it to its end position, so only one slide plays at a time.
     */
    protected AnimatorChain animatorChain;

    private LightNavView cardView;

    /**
     * Checked only in showMessageCard, where a non-null container with no children defers the show
     * just like a running animation.
     */
    private ViewGroup container;

    /**
     * Bound to the main looper, so every deferred call runs on the UI thread. Each case re-enters
     * the public method rather than the perform method, so the running check is made again and may
     * defer once more.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            RouterUtils.logDebugFormat(Tag, " handleMessage:%d", msg.what);
            switch (msg.what) {
                case Msg_ShowMessageCard:
                    showMessageCard((View) msg.obj);
                    break;
                case Msg_HideMessageCard:
                    hideMessageCard();
                    break;
                case Msg_ShowLightCard:
                    showLightCard();
                    break;
                case Msg_HideLightCard:
                    hideLightCard((EventCallback) msg.obj);
                    break;
                case Msg_ScheduleHideMessageCard:
                    scheduleHideMessageCard();
                    break;
                case Msg_ScheduleShowLightCard:
                    scheduleShowLightCard();
                    break;
                case Msg_ScheduleFinishLightCard:
                    finishLightCard((EventCallback) msg.obj);
                    break;
            }
        }
    };


    private static final String Tag = "AnimationManger";

    /**
     * Distinct message codes. Each pending kind is removed on its own, so two kinds must never
     * share a value.
     */
    private static final int Msg_ShowMessageCard = 1;
    private static final int Msg_HideMessageCard = 2;
    private static final int Msg_HideLightCard = 6; // 收起normalCard
    private static final int Msg_ShowLightCard = 5; // 展开normalCard

    private static final int Msg_ScheduleHideMessageCard = 3;
    private static final int Msg_ScheduleShowLightCard = 4;
    private static final int Msg_ScheduleFinishLightCard = 7;


    public AnimationManager() {
        animatorChain = new AnimatorChain();
    }

    public void setCardView(LightNavView cardView) {
        this.cardView = cardView;
    }

    /**
     * Nulls cardView and container before clearing the chain, because clearing cancels a running
     * animator whose end callback may then run, and that callback should find cardView null.
     * Afterwards the public methods take the immediate path because handler is null, and the show
     * and hide perform methods return early for want of a card view.
     */
    public void destroy() {
        cardView = null;
        container = null;
        if (handler != null) {
            handler.removeMessages(Msg_ShowMessageCard);
            handler.removeMessages(Msg_HideMessageCard);
            handler.removeMessages(Msg_ScheduleHideMessageCard);
            handler.removeMessages(Msg_ScheduleShowLightCard);
            handler.removeMessages(Msg_ShowLightCard);
            handler.removeMessages(Msg_HideLightCard);
            handler.removeMessages(Msg_ScheduleFinishLightCard);
            handler = null;
        }

        if (animatorChain != null) {
            animatorChain.clear();
            animatorChain = null;
        }
    }

    public void showMessageCard(View card) {
        // The 500 ms retry removes any pending show and any pending hide of the message card, so
        // the latest deferred request wins. Example: a show deferred at 0 ms and a hide deferred
        // at 100 ms leave only the hide, due at 600 ms.
        if (animatorChain != null && handler != null && (animatorChain.isRunning() || (container != null && container.getChildCount() == 0))) {
            RouterUtils.logDebugFormat(Tag, " ====toShowMsgCard when animate starting");
            Message msg = Message.obtain();
            msg.what = Msg_ShowMessageCard;
            msg.obj = card;
            handler.removeMessages(Msg_ShowMessageCard);
            handler.removeMessages(Msg_HideMessageCard);
            handler.sendMessageDelayed(msg, 500L);
        } else {
            performShowMessageCard(card);
        }
    }

    public void hideMessageCard() {
        // Hiding defers only for a running chain, not for an empty container, and its retry also
        // clears a pending show.
        if (animatorChain != null && handler != null && animatorChain.isRunning()) {
            Message msg = Message.obtain();
            msg.what = Msg_HideMessageCard;
            handler.removeMessages(Msg_ShowMessageCard);
            handler.removeMessages(Msg_HideMessageCard);
            handler.sendMessageDelayed(msg, 500L);
        } else {
            performHideMessageCard();
        }
    }

    public void showLightCard() {
        // Light-card requests retry after only 20 ms and remove only pending messages of their own
        // kind, so a queued message-card show or hide stays queued.
        if (handler != null && animatorChain.isRunning()) {
            Message msg = Message.obtain();
            msg.what = Msg_ShowLightCard;
            handler.removeMessages(Msg_ShowLightCard);
            handler.sendMessageDelayed(msg, 20L);
        } else {
            performShowLightCard();
        }
    }

    public void hideLightCard(EventCallback onFinishCallback) {
        // The callback travels in msg.obj, so the deferred retry passes the same callback on.
        if (handler != null && animatorChain.isRunning()) {
            Message msg = Message.obtain();
            msg.what = Msg_HideLightCard;
            msg.obj = onFinishCallback;
            handler.removeMessages(Msg_HideLightCard);
            handler.sendMessageDelayed(msg, 20L);
        } else {
            performHideLightCard(onFinishCallback);
        }
    }

    public void scheduleHideMessageCard() {
        // Polls every 20 ms until no slide runs, then calls the onHideMessageCard hook; the next
        // two methods follow the same pattern.
        if (handler != null && animatorChain.isRunning()) {
            Message msg = Message.obtain();
            msg.what = Msg_ScheduleHideMessageCard;
            handler.removeMessages(Msg_ScheduleHideMessageCard);
            handler.sendMessageDelayed(msg, 20L);
        } else {
            onHideMessageCard();
        }
    }

    public void scheduleShowLightCard() {
        // Ends in the onShowMessageCard hook.
        if (handler != null && animatorChain.isRunning()) {
            Message msg = Message.obtain();
            msg.what = Msg_ScheduleShowLightCard;
            handler.removeMessages(Msg_ScheduleShowLightCard);
            handler.sendMessageDelayed(msg, 20L);
        } else {
            onShowMessageCard();
        }
    }

    public void finishLightCard(EventCallback onFinishCallback) {
        if (handler != null && animatorChain.isRunning()) {
            Message msg = Message.obtain();
            msg.what = Msg_ScheduleFinishLightCard;
            msg.obj = onFinishCallback;
            handler.removeMessages(Msg_ScheduleFinishLightCard);
            handler.sendMessageDelayed(msg, 20L);
        } else {
            onFinishLightCard(onFinishCallback);
        }
    }

    /**
     * Empty hooks for subclasses. Each runs on the caller's thread when no slide is running, or on
     * the main thread after a deferral.
     */
    protected void onHideMessageCard() {

    }

    protected void onShowMessageCard() {

    }

    protected void onFinishLightCard(EventCallback onFinishCallback) {

    }

    private void performShowLightCard() {
        RouterUtils.logDebugFormat(Tag, " ====showLightCard ====");
        if (cardView == null || animatorChain == null) return;

        // Called before the chain is built, so SlideStep measures the nav card in whatever state
        // onSingleTap leaves it.
        cardView.onSingleTap();
        animatorChain.reset()
                .addStep(new SlideStep(null, cardView.getNavCard(), true))
                .setCallback(new EventCallback() {
                    @Override
                    public void onEvent() {
                        RouterUtils.logDebugFormat(Tag, " ====showLightCard ok====");
                    }
                })
                .start();

    }

    private void performHideLightCard(final EventCallback onFinishCallback) {
        RouterUtils.logDebugFormat(Tag, " ====hideLightCard ====");
        // With no callback, the card is switched by onDoubleTap at once, with no slide. With a
        // callback, onDoubleTap and the callback run only after the slide up finishes; if the card
        // view or chain is gone, the callback is never called.
        if (onFinishCallback != null) {
            if (cardView == null || animatorChain == null) return;
            animatorChain.reset()
                    .addStep(new SlideStep(null, cardView.getNavCard(), false))
                    .setCallback(new EventCallback() {
                        @Override
                        public void onEvent() {
                            RouterUtils.logDebugFormat(Tag, "====hideLightCard ok====");
                            if (cardView != null) cardView.onDoubleTap();
                            if (onFinishCallback != null) onFinishCallback.onEvent();
                        }
                    })
                    .start();
        } else {
            if (cardView != null) {
                cardView.onDoubleTap();
            }
        }

    }

    private void performShowMessageCard(View card) {
        // card is dereferenced here before any check, so it must be non-null.
        RouterUtils.logDebugFormat(Tag, "=== showMsgCard start" + card.getHeight());
        if (cardView == null) return;

        // An INVISIBLE container cancels the show, but a GONE one does not, because the forward
        // SlideStep makes its target visible in onStart.
        if (cardView.getNavContainer().getVisibility() == View.INVISIBLE) {
            RouterUtils.logDebugFormat(Tag, " showMsgCard ok return");
            return;
        }
        // The card is wrapped and the view shown before the SlideStep is built, because the
        // SlideStep constructor measures the container's height to get the start offset.
        cardView.wrapNavCard(card);
        cardView.show();
        animatorChain.reset()
                .addStep(new SlideStep(cardView.getNavCard(), cardView.getNavContainer(), true))
                .setCallback(new EventCallback() {
                    @Override
                    public void onEvent() {
                        RouterUtils.logDebugFormat(Tag, "=== showMsgCard end");
                    }
                })
                .start();
    }

    private void performHideMessageCard() {
        if (cardView == null) return;

        if (cardView.getNavCard().getVisibility() == View.GONE) {
            cardView.setProgress(View.GONE);
        }

        RouterUtils.logDebugFormat(Tag, " ===hideMsgCard start");
        // The step slides the container up from top margin 0 to minus its height and sets it GONE
        // at the end; only then is the message card unwrapped.
        animatorChain.reset()
                .addStep(new SlideStep(cardView.getNavCard(), cardView.getNavContainer(), false))
                .setCallback(new EventCallback() {
                    @Override
                    public void onEvent() {
                        if (cardView == null) return;
                        RouterUtils.logDebugFormat(Tag, "=== hideMsgCard end");
                        cardView.onScaleEnd();
                        cardView.wrapNavCard(null);
                    }
                })
                .start();
    }

}
