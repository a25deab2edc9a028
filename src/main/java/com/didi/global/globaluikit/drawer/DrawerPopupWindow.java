/*
 * PopupWindow whose dismiss plays the lego_drawer_bottom_out animation on the content view, then
 * removes the window 250 ms later on the main thread and notifies the DismissListener. The delayed
 * step unwraps the stored context to its Activity and skips removal when none is found or it is
 * finishing. Any exception there is printed rather than thrown.
 */
package com.didi.global.globaluikit.drawer;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.PopupWindow;

import com.didiglobal.driver.au.R;

/**
 * FileName: DrawerPopupWindow
 * Description: 封装弹窗的基类
 * 1.增加动画
 * 2.增加DismissCallBack监听
 * 3.增加崩溃捕获
 *
 */
public class DrawerPopupWindow extends PopupWindow {

    /**
     * 内容区
     */
    private View contentView;
    private Context         context;
    //为 true 时 dismiss 以动画方式关闭，否则忽略 dismiss
    private boolean         animateOnDismiss;
    //关闭监听
    private DismissListener dismissListener;


    /**
     * view is what PopupWindow shows, contentView is the view animated on dismiss, and context
     * loads the animation and locates the hosting Activity.
     */
    public DrawerPopupWindow(View view, int width, int height, View contentView, Context context, boolean
            animateOnDismiss, DismissListener dismissListener) {
        super(view, width, height);
        this.contentView = contentView;
        this.context = context;
        this.animateOnDismiss = animateOnDismiss;
        this.dismissListener = dismissListener;
    }
    @Override
    public void dismiss() {
        if (animateOnDismiss) {
            animateDismiss();
        }
    }

    /**
     *  增加动画
     */
    public void animateDismiss() {
        if (contentView != null) {
            Animation animation = AnimationUtils.loadAnimation(context, R.anim.lego_drawer_bottom_out);
            contentView.startAnimation(animation);
            contentView.requestLayout();
        }

        // The delay lets the out-animation play before removal; posting to the main looper keeps
        // the window removal on the UI thread.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                Activity activity = null;
                try {
                    Context ctx = context;
                    // Walks the ContextWrapper chain, for example a ContextThemeWrapper around an
                    // Activity, until it reaches an Activity or a non-wrapper context.
                    while (ctx instanceof ContextWrapper && !(ctx instanceof Activity)) {
                        ctx = ((ContextWrapper) ctx).getBaseContext();
                    }
                    if (ctx instanceof Activity) {
                        activity = (Activity) ctx;
                    }
                    // With a context that neither is nor wraps an Activity the window is never
                    // removed and the listener is not called.
                    if (activity == null) {
                        return;
                    }
                    if (activity.isFinishing()) {
                        return;
                    }
                    // Calls PopupWindow.dismiss directly; calling this.dismiss would re-enter the
                    // override and schedule another animation.
                    DrawerPopupWindow.super.dismiss();
                    if (dismissListener != null) {
                        dismissListener.onDismiss();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, 250);
    }

    /**
     * 设置关闭监听
     * @param dismissListener
     */
    public void setDismissListener(DismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }
}
