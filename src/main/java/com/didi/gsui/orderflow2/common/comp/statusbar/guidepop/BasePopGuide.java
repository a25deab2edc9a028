/*
 * Base class for guide popups anchored to a view. It keeps the manager, anchor and content view
 * passed at construction. attach builds the popup through the subclass's createPopup and registers
 * the manager as its dismiss listener. show and hide only toggle the popup's content visibility
 * while it is already showing, and dismiss closes it. All three do nothing before attach or when
 * createPopup returned null. release runs the subclass cleanup first and then drops the stored
 * manager and view references.
 */
package com.didi.gsui.orderflow2.common.comp.statusbar.guidepop;

import android.view.View;
import android.widget.PopupWindow;

import androidx.annotation.Nullable;

import com.didiglobal.ui.tips.TipsPopupWindow;

public abstract class BasePopGuide implements PopGuide{

    private GuidePopManager listener;
    private View anchorView;
    private View contentView;
    private TipsPopupWindow popup;

    public BasePopGuide(GuidePopManager listener, View anchorView, View contentView) {
        this.listener = listener;
        this.anchorView = anchorView;
        this.contentView = contentView;
    }

    public final GuidePopManager getListener() {
        return listener;
    }

    public final View getAnchorView() {
        return anchorView;
    }

    public final View getContentView() {
        return contentView;
    }

    /**
     * Null until attach runs, and it stays null if createPopup returns null.
     */
    @Nullable
    protected final TipsPopupWindow getPopup() {
        return popup;
    }

    // 创建PopupWindow，注册相关监听
    @Override
    public final void attach() {
        popup = createPopup();
        if (listener != null && popup != null) {
            popup.setOnDismissListener((PopupWindow.OnDismissListener) listener);
        }
    }

    // 由subclass 实现，创建PopupWindow
    public abstract TipsPopupWindow createPopup();

    @Override
    public void show() {
        if (popup != null && popup.isShowing()) {
            popup.getContentView().setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void hide() {
        if (popup != null && popup.isShowing()) {
            popup.getContentView().setVisibility(View.GONE);
        }
    }

    @Override
    public void dismiss() {
        if (popup != null && popup.isShowing()) {
            popup.dismiss();
        }
    }

    @Override
    public final void release() {
        // onRelease runs before the fields are cleared, so subclasses can still reach the manager
        // and views through the getters.
        onRelease();
        listener = null;
        anchorView = null;
        contentView = null;
    }

    // 子类可以在此方法中释放 popWindow 之外的其他资源
    public abstract void onRelease();

}
