/*
 * Base for bottom drawers shown in a PopupWindow over an Activity. A subclass supplies a layout id
 * and reports whether content exists. showWithType then inflates a container, places the content
 * in it (inside a RelativeLayout when wrapContent is set) and shows the window at the bottom of
 * the decor view. setWrapContent, setFullHeight and setDismissOnClick take effect only if called
 * before show, since they are read while the window is built. A shared DrawerHolder slot tracks
 * the drawer most recently shown, and showing another drawer dismisses the one it holds.
 */
package com.didi.global.globaluikit.drawer;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import androidx.core.widget.PopupWindowCompat;

import com.didi.global.globaluikit.common.AntiShakeClickListener;
import com.didi.global.globaluikit.utils.NavigationBarUtils;
import com.didi.global.loading.Loading;
import com.didi.global.loading.LoadingConfig;
import com.didiglobal.driver.au.R;

public abstract class BasePopup {


    /**
     * Set true only after the window shows without throwing, and reset by dismiss. While it is
     * true, showWithType returns early.
     */
    private boolean showing;
    private boolean wrapContent;
    private boolean fullHeight;
    /**
     * When true, a click on the background view runs the extra click listener and then dismisses
     * the drawer.
     */
    private boolean dismissOnClick;
    private RelativeLayout wrapper;
    /**
     * Null until showWithType gets past its early returns and is replaced on each later show;
     * setFocusable, isShowing and dismiss all guard against null.
     */
    private DrawerPopupWindow popupWindow;
    private AntiShakeClickListener clickListener;
    private DismissListener listener;
    /**
     * Inflated again on every show; findView searches only inside it.
     */
    private LinearLayout container;

    protected Context context;

    public BasePopup(Context context) {
        this.context = context;
    }

    /**
     * Inflated from getLayoutId when that is nonzero; otherwise it keeps any value a subclass
     * assigned, and it may be null.
     */
    protected View contentView;
    protected abstract int getLayoutId();

    protected abstract boolean hasContent();

    public void show() {
        showWithType(1100);
    }

    /**
     * type is the window layout type handed to PopupWindowCompat.
     */
    public void showWithType(int type) {
        // Only an Activity context can host the window, because the window is anchored to the
        // Activity's decor view. A non-Activity context, a finishing Activity or a drawer already
        // showing makes the call a no-op.
        Activity activity = null;
        if (context instanceof Activity) {
            activity = (Activity) context;
        }
        if (activity == null || activity.isFinishing() || showing) {
            return;
        }
        createContentView();
        if (!hasContent()) {
            return;
        }

        // With dismissOnClick set, the drawer layout must contain this background view, because
        // the listener is attached to it without a null check.
        View pop_bg = findView(R.id.g_bottom_pop_bg);
        if (dismissOnClick) {
            pop_bg.setOnClickListener(new AntiShakeClickListener() {
                @Override
                public void onAntiShakeClick(View v) {
                    // Errors from the extra listener are swallowed, so the drawer still dismisses.
                    try {
                        if (clickListener != null) clickListener.onClick(v);
                    } catch (Exception ignored) {

                    }
                    dismiss();
                }
            });

        }

        popupWindow = new DrawerPopupWindow(container,
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT,
                contentView, context, isFullHeight(), listener);


        // Adjust-resize lets the window shrink when the soft keyboard opens.
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        if (contentView != null) {
            contentView.setAnimation(AnimationUtils.loadAnimation(context, R.anim.lego_drawer_bottom_in));
        }
        // With clipping off, the window may extend past the screen bounds, and the transparent
        // drawable replaces the default window background.
        popupWindow.setClippingEnabled(false);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        // This call must come after popupWindow is assigned, because setFocusable ignores it while
        // the window is null.
        setFocusable(true);
        PopupWindowCompat.setWindowLayoutType(popupWindow, type);
        try {
            popupWindow.showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

            // keep the content above the navigation bar
            if (NavigationBarUtils.hasNavigationBar(activity)) {
                // Only LinearLayout and RelativeLayout params get the navigation-bar margin;
                // content with any other params type keeps its margins.
                ViewGroup.LayoutParams contentViewLayoutParams = contentView.getLayoutParams();
                if (contentViewLayoutParams instanceof LinearLayout.LayoutParams) {
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) contentView.getLayoutParams();
                    layoutParams.bottomMargin = NavigationBarUtils.getNavigationBarHeight(activity);
                    contentView.setLayoutParams(layoutParams);
                } else if (contentViewLayoutParams instanceof RelativeLayout.LayoutParams) {
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) contentView.getLayoutParams();
                    layoutParams.bottomMargin = NavigationBarUtils.getNavigationBarHeight(activity);
                    contentView.setLayoutParams(contentViewLayoutParams);
                }
            }
            showing = true;
            // The previously held drawer is dismissed before this one takes the slot. Its own
            // dismiss callback then leaves the slot alone, because the callback only clears the
            // slot while it still holds that drawer.
            if (DrawerHolder.drawer == null) {
                DrawerHolder.drawer = this;
            } else {
                DrawerHolder.drawer.dismiss();
                DrawerHolder.drawer = this;
            }
        } catch (Exception e) {
            // A failure while showing is only logged. showing stays false, and the dismiss
            // callback below is still attached.
            e.printStackTrace();
        }
        // The holder is cleared when the drawer it holds is dismissed, so it never points at a
        // closed drawer.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (DrawerHolder.drawer == BasePopup.this) {
                    DrawerHolder.drawer = null;
                }
            }
        });

    }

    /**
     * Has effect only once showWithType has created the window.
     */
    public void setFocusable(boolean flag) {
        if (popupWindow == null) return;
        popupWindow.setFocusable(flag);
    }

    public void setDismissOnClick(boolean flag) {
        this.dismissOnClick = flag;
    }

    private void createContentView() {
        container = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.lego_drawer_layout, null);
        if (getLayoutId() != 0) {
            contentView = LayoutInflater.from(context).inflate(getLayoutId(), null);
        }
        if (contentView == null) return;
        // Detaches a content view that a subclass reuses across shows; adding a view that still
        // has a parent to the new container would throw.
        if (contentView.getParent() instanceof ViewGroup) {
            ((ViewGroup) contentView.getParent()).removeView(contentView);
        }
        // In wrapContent mode the content gets RelativeLayout params, which select the
        // RelativeLayout branch of the navigation-bar margin code in showWithType. Otherwise it
        // takes the container's LinearLayout params.
        if (wrapContent) {
            wrapper = new RelativeLayout(context);
            // The content fills the full-width wrapper, and its height wraps.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.CENTER_HORIZONTAL);
            wrapper.addView(contentView, params);
            container.addView(wrapper);
        } else {
            container.addView(contentView);
        }
    }

    /**
     * Returns null before the first show, because the container is created there; the result is
     * cast to whatever view type the caller assigns it to.
     */
    protected <T extends View> T findView(int id) {
        if (container == null) return null;
        return container.findViewById(id);
    }

    /**
     * Both checks are needed: showing follows this class's own show and dismiss calls, while the
     * window reports whether it is actually on screen.
     */
    public boolean isShowing() {
        if (popupWindow == null) return false;
        return showing && popupWindow.isShowing();
    }

    public void dismiss() {
        // The flag is cleared first, so a later show is allowed even if no window was ever
        // created.
        showing = false;
        if (popupWindow == null) return;
        popupWindow.animateDismiss();
    }

    public void setWrapContent(boolean wrapContent) {
        this.wrapContent = wrapContent;
    }

    /**
     * Acts only in wrapContent mode with content present, placing a top-gravity loading indicator
     * on the content view.
     */
    public void showLoading() {
        if (context != null && wrapContent && contentView != null) {
            LoadingConfig loadingConfig = LoadingConfig.builder().setGravity(Gravity.TOP).build();
            Loading.make(context, contentView, loadingConfig).show();
        }
    }

    public boolean isFullHeight() {
        return fullHeight;
    }

    public void setFullHeight(boolean fullHeight) {
        this.fullHeight = fullHeight;
    }

    /**
     * Can be called before or after show. Before, the next window receives the listener at
     * construction; after, it is pushed onto the existing window.
     */
    public void setListener(DismissListener listener) {
        this.listener = listener;

        if (popupWindow != null) {
            popupWindow.setDismissListener(listener);
        }
    }

}
