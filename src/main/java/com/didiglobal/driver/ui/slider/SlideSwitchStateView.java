/*
 * Segmented switch with a draggable slider button: the container is split into equal-width slots,
 * one per entry in tabViews, and the slider snaps to one slot. A tap on the container picks the
 * slot under the finger on release, and a drag moves the slider directly, with its center picking
 * the slot on release. Either way selectIndex runs a 150 ms translate animation, and only when it
 * ends does layoutSlider move the real view, recolor the tabs and call the listener. onLayout
 * re-snaps the slider to selectedIndex without notifying.
 */
package com.didiglobal.driver.ui.slider;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.didiglobal.R;
import com.didiglobal.driver.core.app.base.BaseLayout;
import com.didiglobal.driver.ui.modelsetting.SlideButtonSelectView;
import com.garvidor.didi.util.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

public class SlideSwitchStateView extends BaseLayout {

    private RelativeLayout containerLayout;
    private SlideButtonSelectView slideButton;
    private LinearLayout childContainer;

    /**
     * Container edges in its parent's coordinates, refreshed on every layout and used as the tap
     * and drag limits.
     */
    private int containerLeft;
    private int containerRight;
    private int containerCenter;

    /**
     * Current slider bounds, updated during drags, in layoutSlider and on layout, and read by
     * settleSlider and animateToSelected.
     */
    private int sliderLeft;

    private int sliderTop;

    private int sliderRight;
    private int sliderCenter;
    private int sliderBottom;

    /**
     * Width of one slot. It stays 0 while tabViews is empty, which makes both selection paths do
     * nothing.
     */
    private int itemWidth;
    private float containerHeight;

    private float childHeight;

    private float textSize;
    private Animation slideAnimation;
    private List<TextView> tabViews = new ArrayList<>();
    /**
     * Inset applied to every tap and drag clamp against the container edges.
     */
    private int edgeMargin = ScreenUtils.dpToPx(0);

    /**
     * Slot the slider rests on or is animating to. It is set before the animation starts.
     */
    private int selectedIndex = 0;
    private int lastNotifiedIndex = -1;
    private OnSlideSelectListener selectListener;

    public SlideSwitchStateView(Context context) {
        this(context, null);
    }

    public SlideSwitchStateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (tabViews.size() > 0) {
            // Integer division: a 301 px container with 3 tabs gives 100 px slots, and the
            // leftover pixel lies past the last slot. The slider is then sized to exactly one
            // slot.
            itemWidth = containerLayout.getMeasuredWidth() / tabViews.size();
            ScreenUtils.setWidth(slideButton, itemWidth);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        containerLeft = containerLayout.getLeft();
        containerRight = containerLayout.getRight();
        containerCenter = (containerLeft + containerRight) / 2;

        sliderLeft = slideButton.getLeft();
        sliderTop = slideButton.getTop();
        sliderRight = slideButton.getRight();
        sliderBottom = slideButton.getBottom();
        sliderCenter = (sliderLeft + sliderRight) / 2;
        // Snap the slider onto slot selectedIndex after every layout pass, overriding where super
        // placed it; false keeps a layout pass from firing the listener.
        layoutSlider(false);
    }

    private void initAttributes(Context context, AttributeSet attributeSet) {
        // Attributes are read by index: 1 is the container height, 0 the tab row height and 2 the
        // text size, and the defaults are raw pixel values.
        TypedArray ta = context.obtainStyledAttributes(attributeSet, R.styleable.SlideSwitchStateView);
        containerHeight = ta.getDimension(1, 35);
        childHeight = ta.getDimension(0, 35);
        textSize = ta.getDimension(2, 14);
        ta.recycle();

        // These lookups need the views of getLayoutId to exist already when the constructor runs,
        // because listeners are attached to them right away.
        childContainer = (LinearLayout) findViewById(com.didiglobal.driver.au.R.id.ll_slide_switch_child_container);

        containerLayout = (RelativeLayout) findViewById(com.didiglobal.driver.au.R.id.sv_container);
        containerLayout.setOnTouchListener(containerTouchListener);

        slideButton = (SlideButtonSelectView) findViewById(com.didiglobal.driver.au.R.id.slide_button_down_arrow_view);
        slideButton.setClickable(true);
        slideButton.setOnTouchListener(sliderTouchListener);
        initLayout();
        // Colors start with slot 0 selected; while tabViews is empty this does nothing.
        refreshTextColors(selectedIndex);
    }

    private void initLayout() {
        //设置container高度
        ScreenUtils.setHeight(containerLayout, (int) containerHeight);
        ScreenUtils.setHeight(childContainer, (int) childHeight);
    }

    /**
     * Picks the slot holding the slider's center after a drag. Example: with 100 px slots, a
     * slider dropped at left 130 and width 100 has center 180, so index 1 is chosen and it
     * animates 30 px back to left 100.
     */
    private void settleSlider() {
        int itemWidth = this.itemWidth;
        int sliderWidth = sliderRight - sliderLeft;
        int centerX = sliderLeft + sliderWidth / 2;
        if (itemWidth > 0) {
            int index = centerX / itemWidth;
            selectIndex(index);
        }
    }

    private void selectByPosition(int position) {
        int itemWidth = this.itemWidth;
        if (itemWidth > 0) {
            // Maps a tap x to a slot, capped at the last slot: x 250 with 100 px slots selects
            // index 2.
            selectIndex(Math.min(position / itemWidth, tabViews.size() - 1));
        }
    }

    private void selectIndex(int index) {
        selectedIndex = index;
        animateToSelected();
    }

    private void animateToSelected() {
        slideAnimation = null;
        // dx runs from the slider's current left to the target slot's left. The animation only
        // shifts the drawing, so the view's real bounds stay put until onAnimationEnd.
        int dx = selectedIndex * itemWidth - sliderLeft;
        slideAnimation = new TranslateAnimation(Animation.ABSOLUTE, 0.0f, Animation.ABSOLUTE, dx, Animation.ABSOLUTE,
                0.0f, Animation.ABSOLUTE, 0.0f);
        slideAnimation.setDuration(150);
        slideAnimation.setFillEnabled(true);
        slideAnimation.setInterpolator(new LinearInterpolator());
        slideAnimation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Commit the move: place the real view on the slot, recolor the tabs and notify.
                layoutSlider(true);
            }
        });
        slideButton.startAnimation(slideAnimation);
    }

    /**
     * Places the slider exactly on slot selectedIndex while keeping the captured top and bottom.
     * It notifies only when notity is true and a listener is set, which happens after an animation
     * but not after a layout pass.
     */
    private void layoutSlider(boolean notity) {
        sliderLeft = selectedIndex * itemWidth;
        sliderRight = sliderLeft + itemWidth;
        sliderCenter = sliderLeft + itemWidth / 2;
        slideButton.layout(sliderLeft, sliderTop, sliderRight, sliderBottom);
        refreshTextColors(selectedIndex);

        if (selectListener != null && notity) {
            selectListener.onSelected(selectedIndex);
            lastNotifiedIndex = selectedIndex;
        }
    }

    /**
     * An index outside the list leaves every tab in the normal color.
     */
    private void refreshTextColors(int position) {
        for (int i = 0, size = tabViews.size(); i < size; i++) {
            TextView textView = tabViews.get(i);
            if (position == i) {
                setSelectedTextView(textView);
            } else {
                setNormaiTextView(textView);
            }
        }
    }

    private void setSelectedTextView(TextView textView) {
        textView.setTextColor(getResources().getColor(com.didiglobal.driver.au.R.color.color_order_setting_slide_bar_text));
    }

    private void setNormaiTextView(TextView textView) {
        textView.setTextColor(getResources().getColor(com.didiglobal.driver.au.R.color.color_main_control_more_trans_white));
    }

    /**
     * Tap handler for the container. It remembers the clamped down x and selects on release, and
     * returning true makes the container consume the whole gesture.
     */
    private View.OnTouchListener containerTouchListener = new View.OnTouchListener() {

        int position;

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {

                case MotionEvent.ACTION_DOWN:
                    // Keep ancestors from intercepting until release, when interception is allowed
                    // again.
                    containerLayout.getParent().requestDisallowInterceptTouchEvent(true);
                    position = (int) event.getX();
                    if (position <= containerLeft + edgeMargin) {
                        position = containerLeft + edgeMargin;
                    }
                    if (position >= containerRight - edgeMargin) {
                        position = containerRight - edgeMargin;
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    containerLayout.getParent().requestDisallowInterceptTouchEvent(true);
                    break;
                case MotionEvent.ACTION_UP:
                    containerLayout.getParent().requestDisallowInterceptTouchEvent(false);
                    selectByPosition(position);
                    break;
                default:
                    break;
            }
            return true;
        }
    };

    private View.OnTouchListener sliderTouchListener = new View.OnTouchListener() {

        // Raw screen x of the previous event, re-read after each move, so dX is the step since the
        // last event.
        int lastRawX;

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {

                case MotionEvent.ACTION_DOWN:
                    containerLayout.getParent().requestDisallowInterceptTouchEvent(true);
                    lastRawX = (int) event.getRawX();
                    // Capture the real bounds at touch down, since an earlier animation may have
                    // shifted only the drawing.
                    sliderLeft = v.getLeft();
                    sliderTop = v.getTop();
                    sliderRight = v.getRight();
                    sliderBottom = v.getBottom();
                    sliderCenter = (sliderLeft + sliderRight) / 2;
                    break;

                case MotionEvent.ACTION_MOVE:
                    containerLayout.getParent().requestDisallowInterceptTouchEvent(true);
                    int dX = (int) event.getRawX() - lastRawX;
                    sliderLeft = v.getLeft() + dX;
                    sliderRight = v.getRight() + dX;
                    // Clamps keep the slider's width: left 50 moved by dX -80 with containerLeft 0
                    // becomes left 0, with right equal to the view width.
                    if (sliderLeft <= containerLeft + edgeMargin) {
                        sliderLeft = containerLeft + edgeMargin;
                        sliderRight = sliderLeft + v.getWidth();
                    }
                    if (sliderRight >= containerRight - edgeMargin) {
                        sliderRight = containerRight - edgeMargin;
                        sliderLeft = sliderRight - v.getWidth();
                    }
                    sliderCenter = (sliderLeft + sliderRight) / 2;
                    // layout() moves the view at once without a layout pass; any later onLayout
                    // snaps it back to selectedIndex.
                    v.layout(sliderLeft, sliderTop, sliderRight, sliderBottom);
                    lastRawX = (int) event.getRawX();
                    break;

                case MotionEvent.ACTION_UP:
                    containerLayout.getParent().requestDisallowInterceptTouchEvent(false);
                    settleSlider();
                    break;
            }
            return true;
        }
    };


    /**
     * Can report a new index while its animation is still running and before the listener fires.
     */
    public int getSelected() {
        return selectedIndex;
    }

    /**
     * @return 滑块光标中心点屏幕中的位置
     */
    public int getCursorCenterLocationOnScreen() {
        int[] locationOnScreen = new int[2];
        slideButton.getLocationOnScreen(locationOnScreen);
        // Screen x of the slider's left edge plus half its width.
        return locationOnScreen[0] + slideButton.getWidth() / 2;
    }

    /**
     * @return 光标中心点在父布局中的位置
     */
    public int getCursorCenterLocationInParent() {
        // Measured in the slider parent's coordinates, the same ones as getLeft.
        return slideButton.getLeft() + slideButton.getWidth() / 2;
    }

    @Override
    protected int getLayoutId() {
        return com.didiglobal.driver.au.R.layout.slide_switch_state_view;
    }

}
