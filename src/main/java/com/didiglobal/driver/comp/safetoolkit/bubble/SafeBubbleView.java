/*
 * Shows a queue of bubble messages by morphing one rounded bubble between a plain icon circle and
 * a wider card that holds a switch view. showBubbles or showBubble fill bubbleQueue and post
 * BUBBLE_REFRESH to a handler. The handler polls one item, addBubbleView builds its switch view,
 * and tryShowBubble runs a one-second morph while old content slides out and new content slides
 * in. When the morph ends, the new state is recorded and BUBBLE_REFRESH_COMPLETED is posted, which
 * schedules the next refresh or advances at once. The animating and hasPendingShow flags let only
 * one morph run at a time, and restartQueue refills the drained queue or falls back to the default
 * bubble.
 */
package com.didiglobal.driver.comp.safetoolkit.bubble;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;

import com.didiglobal.driver.au.R;
import com.didiglobal.driver.core.support.util.hook.AssitHookUtil;
import com.didiglobal.driver.comp.safetoolkit.model.BubbleInfo2;
import com.didiglobal.service_api.bridge.ViewFactoryWrapper;
import com.garvidor.didi.util.ScreenUtils;

import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

/**
 * Acts as the BubbleListener of each switch view it creates, but its own onBubbleAction and the
 * other hooks below are empty, so subclasses override them to react.
 */
public class SafeBubbleView extends RelativeLayout implements View.OnClickListener, BubbleListener {

    /**
     * initViews must run here because every show method relies on the handler and queue it
     * creates.
     */
    public SafeBubbleView(Context context) {
        super(context);
        initViews(context);
    }

    /**
     * All refresh and completion messages pass through this handler, so queue changes and morph
     * starts happen in order on its looper thread.
     */
    private BubbleHandler handler;
    /**
     * 气泡
     */
    private View bubbleRoot;
    /**
     * 图标
     */
    private ImageView iconView;
    /**
     * 最外层的ViewGroup
     */
    private ViewGroup container;

    /**
     * 气泡背景
     */
    private GradientDrawable iconBackground;
    /**
     * 图标大小
     */
    private int iconSize; //变形前的长宽
    /**
     * 气泡圆角半径
     */
    private int iconCornerRadius;
    /**
     * 变形后的气泡圆角半径
     */
    private int iconInset;
    /**
     * 文案容器的起始边距
     */
    private int switchStartMargin;
    /**
     * 文案容器左右两边的总体空余
     */
    private int switchReservedWidth;

    /**
     * 气泡消息队列
     */
    private Queue<BubbleInfo2> bubbleQueue;

    /**
     * 列表的队列消息
     */
    private List<BubbleInfo2> pendingBubbles;

    /**
     * 当前的气泡
     */
    private SafeBubbleSwitchView currentSwitchView;

    /**
     * 当前展示的气泡
     */
    private BubbleInfo2 currentData;

    /**
     * 是否正在展示气泡
     */
    private boolean animating;
    /**
     * 是否准备展示气泡
     */
    private boolean hasPendingShow;

    /**
     * When true, the size and colour morph still animates, but old content is hidden and new
     * content shown at once instead of sliding.
     */
    private boolean animationDisabled;

    /**
     * Stays null until the first morph ends; until then, tryShowBubble starts from the INFO colour
     * and hidden icons.
     */
    private SafeBubbleStyle.Resource currentResource;

    /**
     * Holds the view weakly, so delayed refreshes (which can be many seconds away) do not keep a
     * detached view alive; messages that arrive after it is collected are dropped.
     */
    private static class BubbleHandler extends Handler {

        private WeakReference<SafeBubbleView> viewRef;

        public BubbleHandler(SafeBubbleView view) {
            viewRef = new WeakReference<>(view);
        }

        @Override
        public void handleMessage(Message msg) {
            SafeBubbleView view = viewRef.get();
            if (view == null) {
                return;
            }
            view.handleBubbleMessage(msg);
        }
    }

    /**
     * BUBBLE_REFRESH starts the next queued bubble, and BUBBLE_REFRESH_COMPLETED runs after a
     * morph ends to decide when the following one starts.
     */
    public void handleBubbleMessage(Message msg) {
        if (msg.what == BUBBLE_REFRESH) {
            hasPendingShow = false;
            // A refresh that arrives mid-morph is not lost: the flag makes the completion branch
            // show the next item as soon as the morph ends.
            if (animating) {
                hasPendingShow = true;
                return;
            }
            BubbleInfo2 bubbleInfo = bubbleQueue.poll();
            // An empty queue means the list has finished; restartQueue either replays it or shows
            // the default bubble.
            if (bubbleInfo == null){
                restartQueue();
            } else {
                addBubbleView(bubbleInfo);
            }

        } else if (msg.what == BUBBLE_REFRESH_COMPLETED) {
            // The hook is chosen by the bubble whose morph just finished, since onAnimationEnd has
            // already stored its switch view (or null).
            if (currentSwitchView != null) {
                onSwitchBubbleReady();
            } else {
                onPlainBubbleReady();
            }
            // A deferred refresh skips the display delay and polls at once; if the queue is empty
            // by then, control falls through to normal scheduling.
            if (hasPendingShow) {
                // 如果有等待让的气泡，以先进先出方式显示第一个
                hasPendingShow = false;
                // 取出第一条，显示出来
                BubbleInfo2 data = bubbleQueue.poll();
                if (data != null) {
                    addBubbleView(data);
                    return;
                }
            }
            if (currentSwitchView != null) {
                BubbleInfo2 data = currentSwitchView.getData();
                // show is a display time in seconds; -1 keeps this bubble with no further refresh,
                // and show = 8, for example, posts the next refresh after 8000 ms.
                if (data.show == -1) {
                    return;
                }
                Message delayMsg = Message.obtain();
                delayMsg.what = BUBBLE_REFRESH;
                handler.sendMessageDelayed(delayMsg, data.show * 1000);
            } else {
                // A plain bubble has no timer: the next queued item starts right away, and with an
                // empty queue the plain bubble stays.
                BubbleInfo2 data = bubbleQueue.poll();
                if (data != null) {
                    addBubbleView(data);
                }
            }
        }
    }

    /**
     * 气泡展示刷新
     */
    private static final int BUBBLE_REFRESH = 1;

    /**
     * 气泡刷新结束
     */
    private static final int BUBBLE_REFRESH_COMPLETED = 2;

    private void initViews(Context context) {
        this.handler = new BubbleHandler(this);
        // A LinkedList gives first-in, first-out order for offer and poll.
        this.bubbleQueue = new LinkedList<>(); // 消息列表
        // 外框
        addView(ViewFactoryWrapper.getInstance().createView(context, this, R.layout.safe_bubble_layout, false), new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // 气泡
        bubbleRoot = findViewById(R.id.safe_bubble);
        // A tap on the bubble reaches onClick, which hands the current data to onBubbleSelected.
        bubbleRoot.setOnClickListener(this);
        // 图标
        iconView = findViewById(R.id.sb_icon);
        //文案容器
        container = findViewById(R.id.container);
        // 默认气泡大小
        setIconBackgroundSize(ScreenUtils.dpToPx(44));
    }

    /**
     * Takes a size in pixels and recomputes all bubble geometry from it; bubbleRoot must already
     * be found, since its background and size are set here.
     */
    public void setIconBackgroundSize(int size) {
        this.iconSize = size;
        // Half the size as corner radius makes a circle; with the default 44 dp this is 22 dp, and
        // switchStartMargin becomes (50 − 44) / 2 = 3 dp.
        this.iconCornerRadius = size / 2;
        this.iconInset = ScreenUtils.dpToPx(20);
        this.switchStartMargin = (ScreenUtils.dpToPx(50) - iconSize) / 2;
        this.switchReservedWidth = ScreenUtils.dpToPx(28);

        // A new GradientDrawable replaces the old one, and the radius and colour listeners then
        // paint this instance.
        iconBackground = new GradientDrawable();
        iconBackground.setCornerRadius(iconCornerRadius);
        // Only the fill before the first morph; tryShowBubble starts its colour animation from the
        // resource colour, not from this value.
        int safeColor = 0xff3388ff;
        AssitHookUtil.setColor(iconBackground, safeColor);
        bubbleRoot.setBackground(iconBackground);

        // These casts need bubbleRoot and iconView to sit in RelativeLayout parents in the
        // inflated layout, or they throw ClassCastException.
        RelativeLayout.LayoutParams rootParam = (RelativeLayout.LayoutParams) bubbleRoot.getLayoutParams();
        rootParam.width = this.iconSize;
        rootParam.height = this.iconSize;
        bubbleRoot.setLayoutParams(rootParam);

        RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) iconView.getLayoutParams();
        param.width = this.iconSize;
        param.height = this.iconSize;
        iconView.setLayoutParams(param);
    }

    /**
     * 展示气泡
     */
    public void showBubbles(List<BubbleInfo2> data, boolean showDefault) {
        // A null or empty list is ignored, leaving the current queue and timers as they are.
        if (data == null || data.isEmpty()) {
            return;
        }
        // Pending messages are dropped so a timer from the old list cannot pop items off the new
        // queue.
        handler.removeMessages(BUBBLE_REFRESH);
        handler.removeMessages(BUBBLE_REFRESH_COMPLETED);
        bubbleQueue.clear(); // 清空旧消息
        // Items are queued in list order, and the first refresh shows index 0.
        for (int index = 0; index < data.size(); index++) {
            bubbleQueue.offer(data.get(index));
        }
        // true loops the list forever through restartQueue; false lets the default bubble take
        // over once the queue drains.
        if (showDefault) {
            pendingBubbles = Collections.unmodifiableList(data);
        } else {
            pendingBubbles = null;
        }

        Message msg = Message.obtain();
        msg.what = BUBBLE_REFRESH;
        handler.sendMessage(msg);
    }

    /**
     * 当列表的消息结束时，再次循环开始
     */
    private void restartQueue() {
        // pendingBubbles wraps the caller's list, which may have been emptied since, so an empty
        // list falls back to the default bubble.
        if (pendingBubbles != null && !pendingBubbles.isEmpty()) {
            // Refills the queue and posts a refresh instead of calling addBubbleView directly, so
            // the animating check runs again.
            int len = pendingBubbles.size();
            for (int i = 0; i < len; i++) {
                bubbleQueue.offer(pendingBubbles.get(i));
            }
            Message msg = Message.obtain();
            msg.what = BUBBLE_REFRESH;
            handler.sendMessage(msg);
        } else {
            showDefaultBubble();
        }
    }

    public void showDefaultBubble() {
        showBubble(SafeBubbleStyle.Resource.INFO);
    }

    /**
     * A null resource falls back to INFO; the queue and loop list are cleared, so this single
     * default-type bubble is what the next refresh shows.
     */
    public void showBubble(SafeBubbleStyle.Resource resource) {
        if (resource == null) {
            resource = SafeBubbleStyle.Resource.INFO;
        }
        bubbleQueue.clear(); // 清空旧消息
        pendingBubbles = null;
        BubbleInfo2 data = new BubbleInfo2();
        data.type = SafeBubbleStyle.BubbleType.defaultType;
        // The resource travels as its name, and tryShowBubble turns it back into a Resource with
        // fromName.
        data.bgType = resource.name;
        bubbleQueue.offer(data);
        Message msg = Message.obtain();
        msg.what = BUBBLE_REFRESH;
        handler.sendMessage(msg);
    }

    /**
     * 添加气泡
     */
    private void addBubbleView(final BubbleInfo2 data) {
        // A default-type item gets no switch view, so the bubble shrinks back to the icon circle.
        final SafeBubbleSwitchView switchBubbleView;
        if (data.type == SafeBubbleStyle.BubbleType.defaultType) {
            switchBubbleView = null;
        } else {
            // With the 44 dp default, this is 3 + 44 − 14 = 33 dp.
            int startMargin = (switchStartMargin + iconSize - ScreenUtils.dpToPx(14));
            switchBubbleView = new SafeBubbleSwitchView(getContext(), startMargin);
            switchBubbleView.setButtonClickListener(this);
            switchBubbleView.setBubbleData(data);
            // Kept invisible until the enter animation starts, or until the animation-disabled
            // path sets alpha to 1.
            switchBubbleView.setAlpha(0f);
            LayoutParams param = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            param.addRule(CENTER_VERTICAL);
            // The new switch view is added after any old one, and the removals after the swap keep
            // only the last child.
            container.addView(switchBubbleView, param);
        }
        // 添加到窗口背景不一定已经测绘好，需要过一段时间再展示
        post(new Runnable() {
            @Override
            public void run() {
                if (!tryShowBubble(switchBubbleView, data)) {
                    //未完成，则下一单元再进行
                    postDelayed(this, 200);
                }
            }
        });

    }

    /**
     * Returns false only when the usable width is zero or less, before anything is changed;
     * otherwise it starts the morph and returns true.
     */
    private boolean tryShowBubble(SafeBubbleSwitchView switchBubbleView, BubbleInfo2 data) {
        final SafeBubbleSwitchView switchView = switchBubbleView;
        // For example, a width of 1080 px with no padding and 84 px reserved leaves 996 px for the
        // switch view to measure against.
        int maxWidth = getWidth() - getPaddingLeft() - getPaddingRight() - switchReservedWidth;
        if (maxWidth <= 0) {
            return false;
        }

        //准备数据
        int currentW = bubbleRoot.getWidth();
        int currentH = bubbleRoot.getHeight();
        RelativeLayout.LayoutParams iconParam = (RelativeLayout.LayoutParams) iconView.getLayoutParams();
        int currentMargin = iconParam.getMarginStart();
        // The starting radius follows the previous bubble's kind: a circle radius after a plain
        // bubble, iconInset after a card.
        int currentRadius = this.currentSwitchView == null ? iconCornerRadius : iconInset;
        int currentColor;
        int[] popIcons;
        if (currentResource == null) {
            currentColor = SafeBubbleStyle.Resource.INFO.color;
            popIcons = SafeBubbleStyle.Resource.INFO.iconHidden;
        } else {
            currentColor = currentResource.color;
            popIcons = currentResource.iconHidden;
        }

        container.setVisibility(View.VISIBLE);

        final SafeBubbleStyle.Resource resource = SafeBubbleStyle.Resource.fromName(data.bgType);
        int destinationW;
        int destinationH;
        int destinationRadius;
        int destinationMargin;
        // A plain target returns to an iconSize circle with no icon margin; a card target takes
        // the measured switch width plus the reserved width, and the switch view's height.
        if (switchView == null) {
            destinationW = iconSize;
            destinationH = iconSize;
            destinationRadius = iconCornerRadius;
            destinationMargin = 0;
        } else {
            destinationW = switchView.measureWidth(maxWidth) + switchReservedWidth;
            destinationH = switchView.getMatchedHeight();
            destinationRadius = iconInset;
            destinationMargin = switchStartMargin;
        }
        // All five animators run together for 1000 ms with deceleration, so size, radius, colour
        // and icon margin reach their targets at the same moment.
        ValueAnimator radiusAnimator = ValueAnimator.ofInt(currentRadius, destinationRadius);
        radiusAnimator.addUpdateListener(cornerRadiusListener);
        //颜色渐变
        ValueAnimator colorAnimator = ValueAnimator.ofArgb(currentColor, resource.color);
        colorAnimator.addUpdateListener(colorListener);
        //长宽动画
        ValueAnimator animatorW = ValueAnimator.ofInt(currentW, destinationW);
        animatorW.addUpdateListener(widthListener);
        ValueAnimator animatorH = ValueAnimator.ofInt(currentH, destinationH);
        animatorH.addUpdateListener(heightListener);
        //布局边距动画
        ValueAnimator animatorMargin = ValueAnimator.ofInt(currentMargin, destinationMargin);
        animatorMargin.addUpdateListener(marginListener);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(radiusAnimator, colorAnimator, animatorW, animatorH, animatorMargin);
        animatorSet.setInterpolator(new DecelerateInterpolator());
        animatorSet.setDuration(1000);
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                // Setting animating here makes refreshes during the morph defer, as in
                // handleBubbleMessage.
                animating = true;
                onBubbleStarted(data);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // State is stored before the completion message is posted, so the completion
                // branch sees the new switch view and data.
                animating = false;
                currentData = data;
                currentResource = resource;
                currentSwitchView = switchView;
                Message clickEnd = Message.obtain();
                clickEnd.what = BUBBLE_REFRESH_COMPLETED;
                handler.sendMessage(clickEnd);
            }
        });
        animatorSet.start();
        //图标动画
        AnimationDrawable drawable = createIconAnimation(getContext(), popIcons, resource.iconShown);
        iconView.setImageDrawable(drawable);
        drawable.start();

        // Here currentSwitchView still names the outgoing bubble, because it is only replaced when
        // the morph ends.
        if (animationDisabled) {
            if (currentSwitchView != null) {
                currentSwitchView.setVisibility(View.GONE);
                // Keeps only the last-added child, dropping older switch views at once.
                container.removeViews(0, container.getChildCount() - 1);
            }
            if (switchView != null) {
                switchBubbleView.setAlpha(1f);
            }
        } else {
            //退出动画, 确定退出view
            View exitView;
            // After a plain bubble there is no recorded switch view, so the container's first
            // child is checked and slid out if it is not the new switch view.
            if (currentSwitchView == null) {
                exitView = null;
                for (int index = 0; index < container.getChildCount(); index++) {
                    View child = container.getChildAt(0);
                    if (child != switchView) {
                        exitView = child;
                        break;
                    }
                }
            } else {
                exitView = currentSwitchView;
            }
            if (exitView != null) {
                View finalExitView = exitView;
                AnimationSet set = getExitAnimationSet();
                set.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // The view is hidden at once, but removal is posted to a later handler
                        // turn instead of running inside the animation callback.
                        finalExitView.setVisibility(GONE);
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                // Keeps only the newest child in the container.
                                container.removeViews(0, container.getChildCount() - 1);
                            }
                        });
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
                exitView.startAnimation(set);
            }

            //进入动画
            if (switchView != null) {
                AnimationSet enterAnimatSet = getEnterAnimationSet();
                enterAnimatSet.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                        // Alpha goes to 1 only when the enter animation starts, so its fade-in
                        // decides what is visible rather than a flash of the full view.
                        switchBubbleView.setAlpha(1f);
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });

                switchView.startAnimation(enterAnimatSet);
            }
        }
        return true;
    }

    /**
     * Each animated radius is applied to the shared iconBackground, and the background is set
     * again on bubbleRoot.
     */
    private ValueAnimator.AnimatorUpdateListener cornerRadiusListener = new ValueAnimator.AnimatorUpdateListener() {

        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            int value = (int) animation.getAnimatedValue();
            iconBackground.setCornerRadius(value);
            bubbleRoot.setBackground(iconBackground);
        }
    };

    private ValueAnimator.AnimatorUpdateListener colorListener = new ValueAnimator.AnimatorUpdateListener() {
        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            int animatedValue = (int) animation.getAnimatedValue();
            AssitHookUtil.setColor(iconBackground, animatedValue);
            bubbleRoot.setBackground(iconBackground);
        }
    };

    /**
     * Changing layout params on each frame makes the bubble re-layout at its animated width.
     */
    private ValueAnimator.AnimatorUpdateListener widthListener = new ValueAnimator.AnimatorUpdateListener() {

        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            int value = (int) animation.getAnimatedValue();
            ViewGroup.LayoutParams iconParam = bubbleRoot.getLayoutParams();
            iconParam.width = value;
            bubbleRoot.setLayoutParams(iconParam);
        }
    };

    private ValueAnimator.AnimatorUpdateListener heightListener = new ValueAnimator.AnimatorUpdateListener() {

        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            int value = (int) animation.getAnimatedValue();
            ViewGroup.LayoutParams iconParam = bubbleRoot.getLayoutParams();
            iconParam.height = value;
            bubbleRoot.setLayoutParams(iconParam);
        }
    };

    /**
     * Start and top margins move together, so the icon sits inset equally from both edges: 3 dp in
     * a card with the default size, 0 in a circle.
     */
    private ValueAnimator.AnimatorUpdateListener marginListener = new ValueAnimator.AnimatorUpdateListener() {
        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            int value = (int) animation.getAnimatedValue();
            RelativeLayout.LayoutParams iconParam = (LayoutParams) iconView.getLayoutParams();
            iconParam.setMarginStart(value);
            iconParam.topMargin = value;
            iconView.setLayoutParams(iconParam);
        }
    };

    /**
     * Returns null until the first morph ends; after that, it is the bubble whose morph finished
     * last, not one still animating.
     */
    public BubbleInfo2 getCurrentBubbleData() {
        return currentData;
    }

    /**
     * Empty hook, run on completion of a morph to a plain bubble.
     */
    public void onPlainBubbleReady() {

    }

    /**
     * Empty hook, run on completion of a morph to a switch-view bubble.
     */
    public void onSwitchBubbleReady() {

    }

    /**
     * Empty hook, run when a morph starts, with the incoming bubble.
     */
    public void onBubbleStarted(BubbleInfo2 currentData) {

    }

    @Override
    public void onBubbleAction(BubbleInfo2 data, int type) {

    }

    /**
     * Empty hook for bubble taps, which may receive null before the first morph ends.
     */
    public void onBubbleSelected(BubbleInfo2 data) {

    }

    @Override
    public void onClick(View v) {
        onBubbleSelected(getCurrentBubbleData());
    }

    /**
     * 启用动画，默认启用
     */
    public void enableAnimation() {
        // Both toggles take effect at the next tryShowBubble, not on a morph already running.
        animationDisabled = false;
    }

    /**
     * 禁用动画
     */
    public void disableAnimation() {
        animationDisabled = true;
    }

    /**
     * Slides the view up by one parent height into place while fading in, with no horizontal move,
     * over the same 1000 ms as the morph.
     */
    private AnimationSet getEnterAnimationSet() {
        AnimationSet mSetRightOut = new AnimationSet(false);
        TranslateAnimation mTransRightIn = new TranslateAnimation(
                TranslateAnimation.ABSOLUTE, 0.0f, TranslateAnimation.ABSOLUTE,
                0.0f, TranslateAnimation.RELATIVE_TO_PARENT, 1.0f,
                TranslateAnimation.RELATIVE_TO_SELF, 0.0f);
        AlphaAnimation fadeIn = new AlphaAnimation(0f, 1f);
        mSetRightOut.addAnimation(mTransRightIn);
        mSetRightOut.addAnimation(fadeIn);
        mSetRightOut.setDuration(1000);
        return mSetRightOut;
    }

    /**
     * Slides the view up out of sight by one parent height while fading out, over 1000 ms.
     */
    private AnimationSet getExitAnimationSet() {
        AnimationSet mSetRightOut = new AnimationSet(false);
        TranslateAnimation mTransRightIn = new TranslateAnimation(
                TranslateAnimation.ABSOLUTE, 0.0f, TranslateAnimation.ABSOLUTE,
                0.0f, TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
                TranslateAnimation.RELATIVE_TO_PARENT, -1f);
        AlphaAnimation fadeOut = new AlphaAnimation(1f, 0f);
        mSetRightOut.addAnimation(mTransRightIn);
        mSetRightOut.addAnimation(fadeOut);
        mSetRightOut.setDuration(1000);
        return mSetRightOut;
    }

    /**
     * 动画切换
     */
    private AnimationDrawable createIconAnimation(Context context, int[] iconHidden, int iconShown[]) {
        // Each call builds a fresh frame list from resource ids, each frame lasting 38 ms.
        AnimationDrawable mAnimationDrawable = new AnimationDrawable();
        // One-shot playback leaves the icon resting on the last shown frame.
        mAnimationDrawable.setOneShot(true);
        for (int i = 0; i < iconHidden.length; i++) {
            Drawable drawable = ContextCompat.getDrawable(context, iconHidden[i]);
            mAnimationDrawable.addFrame(drawable, 38);
        }

        for (int i = 0; i < iconShown.length; i++) {
            Drawable drawable = ContextCompat.getDrawable(context, iconShown[i]);
            mAnimationDrawable.addFrame(drawable, 38);
        }

        return mAnimationDrawable;
    }
}
