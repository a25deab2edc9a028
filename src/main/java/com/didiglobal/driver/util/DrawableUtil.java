/*
 * Builds GradientDrawable backgrounds (rounded, per-corner or oval dot) whose color is applied
 * through AssitHookUtil.setColor, and reports a view's one-based position inside its parent
 * ViewGroup.
 */
package com.didiglobal.driver.util;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.didiglobal.driver.core.support.util.hook.AssitHookUtil;

import java.lang.ref.WeakReference;

public class DrawableUtil {
    public static GradientDrawable createRoundedDrawable(int backgroundColor, float cornerRadius){
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setShape(GradientDrawable.RECTANGLE);
        gradientDrawable.setCornerRadius(cornerRadius);
        // The color is set after shape and radius, and the returned drawable is new on each call,
        // so callers may change it freely.
        AssitHookUtil.setColor(gradientDrawable, backgroundColor);
        return gradientDrawable;
    }

    /** The same, for a radius in whole pixels. */
    public static GradientDrawable createRoundedDrawable(int backgroundColor, int cornerRadius) {
        return createRoundedDrawable(backgroundColor, (float) cornerRadius);
    }

    /**
     * Returns null when the string is null or empty or when Color.parseColor rejects it; any
     * exception in building the drawable is swallowed the same way.
     */
    public static GradientDrawable createRoundedDrawableFromColor(String backgroundColor, float cornerRadius){
        try {
            if (!TextUtils.isEmpty(backgroundColor)) {
                return createRoundedDrawable(Color.parseColor(backgroundColor), cornerRadius);
            }
        } catch (Exception ignore) {
        }
        return null;
    }

    /**
     * 添加圆角背景
     * @param corner  长度为8 需要为四个角的半径
     */
    public static GradientDrawable createCornerDrawable(int backgroundColor, float []corner){
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setShape(GradientDrawable.RECTANGLE);
        // GradientDrawable reads the eight values as x/y radius pairs for top-left, top-right,
        // bottom-right and bottom-left.
        gradientDrawable.setCornerRadii(corner);
        AssitHookUtil.setColor(gradientDrawable, backgroundColor);
        return gradientDrawable;
    }

    /**
     * createDotDrawable 圆点背景
     */
    public static GradientDrawable createDotDrawable(int backgroundColor){
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setShape(GradientDrawable.OVAL);
        AssitHookUtil.setColor(gradientDrawable, backgroundColor);
        // The 10 by 10 size is the drawable's intrinsic size in pixels, used when the view does
        // not impose its own bounds.
        gradientDrawable.setSize(10, 10);
        return gradientDrawable;
    }

    /**
     * indexOfViewRef,获取控件在父控件的位置
     * -111 父控件未找到
     */
    public static int indexOfViewRef(WeakReference<View> viewWeakReference) {
        // A null reference and a cleared reference both reach indexInParent as null and yield
        // -111.
        return indexInParent(viewWeakReference != null ? viewWeakReference.get() : null);
    }

    public static int indexInParent(View view){
        try {
            ViewParent viewParent = null;
            if (view != null) {
                viewParent = view.getParent();
            }
            if (viewParent != null && viewParent instanceof ViewGroup) {
                // The result is one-based: the third child gives 3. A parent that does not hold
                // the view gives indexOfChild -1, so 0.
                return ((ViewGroup)viewParent).indexOfChild(view) + 1;
            }
        } catch (Exception ignore) {
        }
        // Reached for a null view, a missing parent, a parent that is not a ViewGroup, or any
        // exception.
        return -111;
    }
}
