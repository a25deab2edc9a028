/*
 * Draws the current road name as a single-line bold label, centered horizontally near the bottom
 * of a parent ViewGroup. The constructor builds a TextView inside a LinearLayout, adds it to the
 * parent and applies the day theme. setText and setOffsetY then re-measure and move the container,
 * setNightMode swaps text color and background, and updateVisibility hides the label for empty or
 * placeholder text. release detaches the container and nulls the views; after that, setText,
 * setOffsetY and updateVisibility return without effect.
 */
package com.fenrano.navigation.core.overlay;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.didi.hawaii.utils.BitmapUtil;
import com.didi.hawaii.utils.DisplayUtils;

/**
 * 当前道路名显示控件
 */

public class RouteNameLabel {
    private final Context context;
    private TextView nameView;
    private ViewGroup parent;
    private LinearLayout container;
    /**
     * Distance in pixels from the parent's bottom edge to the label's bottom edge; it is kept so
     * setText can reposition the label with the last offset.
     */
    private float offsetY = 0f;
    /**
     * These colors belong to each label and are set by its own constructor.
     */
    private int routeTextColor = 0xff515263;
    private int routeTextNightColor = 0xfff6faf8;
    private Drawable dayBackground = null;
    private Drawable nightBackground = null;
    /**
     * When true, the two given drawables are used per theme; when false, a nine-patch asset is
     * loaded for the theme instead.
     */
    private boolean useCustomBackground = false;

    public RouteNameLabel(ViewGroup root, int dayColor, int nightColor, Drawable dayBg, Drawable nightBg, boolean useCustomBackground) {
        parent = root;
        dayBackground = dayBg;
        nightBackground = nightBg;
        context = root.getContext();
        routeTextColor = dayColor;
        routeTextNightColor = nightColor;
        this.useCustomBackground = useCustomBackground;
        initViews();
    }

    /**
     * Uses one drawable for both themes, with custom backgrounds turned off.
     */
    public RouteNameLabel(ViewGroup root, int dayColor, int nightColor, Drawable background) {
        this(root, dayColor, nightColor, background, background, false);
    }

    private void initViews() {
        // Text width is capped at the parent width minus 80 dp on each side, e.g. a 1080 px parent
        // at density 3 gives 1080 - 480 = 600 px.
        int routeNameWidth = parent.getWidth()
                - DisplayUtils.dip2px(context,80f) * 2;
        int padding = DisplayUtils.dip2px(context, 10f);
        nameView = new TextView(context);
        nameView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        nameView.setGravity(Gravity.CENTER);
        nameView.setSingleLine();
        nameView.setText("");
        // Horizontal padding is 10 dp, while vertical padding is raw pixels (10 top, 12 bottom).
        nameView.setPadding(padding, 10, padding, 12);
        nameView.setEllipsize(TextUtils.TruncateAt.END);
        nameView.setMaxWidth(routeNameWidth);
        nameView.getPaint().setFakeBoldText(true);
        LinearLayout.LayoutParams labelPrioritys = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        container = new LinearLayout(context);
        container.setGravity(Gravity.CENTER_VERTICAL);
        container.setGravity(Gravity.CENTER);
        container.setLayoutParams(labelPrioritys);
        container.addView(nameView, labelPrioritys);
        parent.addView(container);
        applyTheme(false);
    }

    private void applyTheme(boolean nightMode) {
        nameView.setTextColor(nightMode ? routeTextNightColor: routeTextColor);
        // The text color is already applied before this block, so an exception while loading a
        // drawable is printed and only the background stays as it was.
        try {
            if (useCustomBackground) {
                Drawable bg = nightMode ? nightBackground : dayBackground;
                container.setBackground(bg);
            } else {
                String bgPath = nightMode ? "map/cur_route_name_night.9.png" : "map/cur_route_name.9.png";
                Bitmap bitmap = BitmapUtil.getBitmapFromAsset(context, bgPath);
                Drawable drawableBg = BitmapUtil.getNinePathDrawableFromBitmap(context, bitmap);
                container.setBackgroundDrawable(dayBackground != null ? dayBackground : drawableBg);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void setText(String text) {
        if (nameView != null) {
            nameView.setText(text);
        }
        // Runs even after release; updatePosition itself returns once the container is gone.
        updatePosition(offsetY);
    }

    public void setNightMode(boolean night) {
        applyTheme(night);
    }

    public void setOffsetY(float offsetY) {
        this.offsetY = offsetY;
        updatePosition(offsetY);
    }
    
    private void updatePosition(float offset) {
        if (container == null) {
            return;
        }
        // Measuring first gives the size needed to center the label for the current text.
        container.measure(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        int width = container.getMeasuredWidth();
        int height = container.getMeasuredHeight();
        // X centers the container, e.g. a 1080 px parent and a 400 px label give 540 - 200 = 340.
        // Y puts the label's bottom offset pixels above the parent's bottom.
        float posX = (parent.getWidth() >> 1) - (width >> 1);
        float posY = parent.getHeight() - offset - height;
        container.setX(posX);
        container.setY(posY);
    }

    public void updateVisibility(boolean isShow) {
        if (nameView == null) {
            return;
        }
        CharSequence text = nameView.getText();
        String txt = text.toString();
        // Hidden when the caller asks to hide it, when the text is empty, or when the text equals
        // the placeholder road name.
        boolean empty = (isShow == false) || TextUtils.isEmpty(txt) || "无名路".equals(txt);
        int vis = empty ? View.GONE : View.VISIBLE;
        // Visibility is written only when it actually changes.
        if (container.getVisibility() != vis) {
            container.setVisibility(vis);
        }
    }

    /**
     * Measures on demand so the height matches the current text; this requires a label that has
     * not been released.
     */
    public float getContentHeight() {
        container.measure(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        return container.getMeasuredHeight();
    }

    /**
     * A second call finds parent null and only clears the fields again.
     */
    public void release() {
        if (parent != null) {
            parent.removeView(this.container);
        }
        container = null;
        nameView = null;
        this.parent = null;
    }
}
