/*
 * Builds the trip bottom drawer as a vertical stack of a header container, a one-pixel divider and
 * a body holding three fixed slots. It drives a material BottomSheetBehavior installed on the
 * parent group's CoordinatorLayout params. The behavior is attached when the view reaches a window
 * and removed when it leaves; while bottomSheet is null, open, close and peek calls do nothing.
 * The header's height sets the collapsed peek height and is recomputed when the header lays out.
 * Settled expanded and collapsed states go back through the presenter as drawer events, and slide
 * progress and the first laid-out top go to an optional listener.
 */
package com.didi.gsui.orderflow.common.component.bottomdrawer.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.didi.gsui.orderflow.common.component.bottomdrawer.presenter.BottomDrawerPresenter;
import com.didiglobal.driver.au.R;
import com.didiglobal.driver.common.darkmode.DarkModeManager;
import com.didiglobal.driver.common.viewstate.PaddedBackground;
import com.didiglobal.driver.common.ui.DarkModeHelper;
import com.didiglobal.driver.order.OrderManager;
import com.didiglobal.driver.order.model.NOrderInfo;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.garvidor.didi.util.ScreenUtils;

public class BottomDrawerComponentView extends LinearLayout implements BottomDrawerView{
    final static String TAG = BottomDrawerComponentView.class.getSimpleName();
    /**
     * Sheet controller read back from the parent group on attach and nulled on detach; every open,
     * close and peek call checks it.
     */
    BottomSheetBehavior bottomSheet;
    /**
     * The view whose CoordinatorLayout params carry the behavior; given by the two-argument
     * constructor or taken from the direct parent on attach.
     */
    ViewGroup parentGroup;
    /**
     * The behavior instance installed on attach, kept so setSlideable can reinstall it after
     * removing it.
     */
    BottomSheetBehavior slideBehavior;
    BottomDrawerPresenter.OnDrawerSlideListener slideListener;
    /**
     * Set by the component's bindPresenter; the sheet callback dereferences it on every expanded
     * or collapsed state.
     */
    BottomDrawerPresenter presenter;


    private LinearLayout headerContainer;//header容器

    private LinearLayout bodyContainer;//body容器



    //第一部分View的容器
    private LinearLayout firstContainer;

    //第三部分View的容器
    private LinearLayout thirdContainer;

    //第二部分View的容器
    private LinearLayout middleContainer;

    /**
     * Inflation constructor: parentGroup stays null until onAttachedToWindow fills it from the
     * direct parent.
     */
    public BottomDrawerComponentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public BottomDrawerComponentView(Context context,
                                     ViewGroup parent) {
        super(context);
        // The given parent is used as the sheet host even though this constructor does not add the
        // view to it.
        this.parentGroup = parent;
        initView();

    }
    private void initView() {
        setId(R.id.trip_bottom_drawer);

        setOrientation(VERTICAL);

        // Child order is fixed: header at index 0, divider at 1, body at 2.
        addHeaderContainer();

        addDividerView();

        addBodyContainer();

        setBackgroundResource(R.drawable.global_bottom_drawer_bg_round);
        DarkModeHelper.applyToView(this);


        // The dark variant is prepared here and registered for this view with the dark-mode
        // manager; the light background is set just above.
        Drawable darkDrawable = getContext().getResources().getDrawable(R.drawable.global_bottom_drawer_bg_round_dark);
        DarkModeHelper.applyToDrawable(darkDrawable);

        DarkModeManager.instance.register(this, new PaddedBackground(this, darkDrawable));
    }

    /**
     * 添加Header和Content的分割线
     */
    private void addDividerView() {
        View divider = new View(getContext());
        divider.setBackgroundResource(R.color.black_alpha_8);
        DarkModeManager.instance.register(divider, new PaddedBackground(divider, getContext().getResources().getDrawable(R.color.white_alpha_6)));
        // Height is a raw 1 px, not dp, so the line stays one physical pixel on every density;
        // both margins resolve to 0.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT,
                1);
        params.leftMargin = ScreenUtils.dpToPx(0);
        params.rightMargin = ScreenUtils.dpToPx(0);
        addView(divider, params);
    }
    private void addHeaderContainer() {
        headerContainer = new LinearLayout(getContext());
        headerContainer.setBackgroundColor(getResources().getColor(R.color.transparent));
        headerContainer.setOrientation(VERTICAL);
        LayoutParams params = new LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        addView(headerContainer, params);

        //动态改变peekheight当header折叠高度
        headerContainer.addOnLayoutChangeListener(new OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                // For an order with mIsCarPool 4 the peek height is rewritten on every header
                // layout; for other orders, only when the header height changed.
                NOrderInfo order = OrderManager.getInstance().getCurrentOrder();
                if(order != null && order.mIsCarPool == 4){
                    if(order.getDisplayStatus() == 2) {
                        int heightItem = (int) getContext().getResources().getDimension(R.dimen.gd_delivery_confirm_child_height);
                        double heightScale = 1.5;
                        int containerPadding = ScreenUtils.dpToPx(60f);
                        int footPadding = ScreenUtils.dpToPx(40f);
                        if (bottomSheet != null) {
                            // Example: a header of 100 px, paddings that come out as 120 and 80 px
                            // and an item height of 80 px give 100 + 120 + (int)(80 × 1.5) + 80 =
                            // 100 + 120 + 120 + 80 = 420 px.
                            bottomSheet.setPeekHeight(
                                    view.getMeasuredHeight() +
                                            containerPadding +
                                            (int) (heightItem * heightScale) + footPadding);
                        }
                    }else{
                        if (bottomSheet != null) {
                            bottomSheet.setPeekHeight(view.getMeasuredHeight());
                        }
                    }
                }else {
                    // Heights come from the top/bottom pairs, so a move that keeps the same height
                    // leaves the peek height alone.
                    if (Math.abs(oldBottom - oldTop) != Math.abs(bottom - top)) {
                        if (bottomSheet != null) {
                            bottomSheet.setPeekHeight(view.getMeasuredHeight());
                        }
                    }
                }
            }
        });

    }

    private void addBodyContainer() {
        bodyContainer = new LinearLayout(getContext());
        bodyContainer.setBackgroundResource(R.drawable.global_bottom_drawer_bg_flat);
        //dark mode
        DarkModeManager.instance.register(bodyContainer, new PaddedBackground(bodyContainer, getContext().getResources().getDrawable(R.drawable.global_bottom_drawer_bg_flat_dark)));

        bodyContainer.setOrientation(VERTICAL);
        LayoutParams params = new LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        addView(bodyContainer, params);

        // Sections are inserted at indexes 0, 1 and 2, so this call order must stay: adding at
        // index 2 needs the other two present.
        addFirstSection();

        addMiddleSection();

        addThirdSection();
    }

    private void addFirstSection() {
        firstContainer = new LinearLayout(getContext());

        firstContainer.setOrientation(VERTICAL);

        LinearLayout.LayoutParams layoutParam =
                new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
        bodyContainer.addView(firstContainer, 0, layoutParam);

    }
    private void addMiddleSection() {
        middleContainer = new LinearLayout(getContext());

        middleContainer.setOrientation(VERTICAL);

        LinearLayout.LayoutParams layoutParam =
                new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
        bodyContainer.addView(middleContainer, 1, layoutParam);

    }
    private void addThirdSection() {
        thirdContainer = new LinearLayout(getContext());

        thirdContainer.setOrientation(VERTICAL);

        LinearLayout.LayoutParams layoutParam =
                new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
        bodyContainer.addView(thirdContainer, 2, layoutParam);
    }
    private void attachBehavior() {
        if (parentGroup == null || parentGroup.getLayoutParams() == null) {
            Log.e(TAG, "CoordinatorLayout not found");
        } else if (parentGroup.getLayoutParams() instanceof CoordinatorLayout.LayoutParams) {
            // Gravity is cleared while the behavior is installed; detachBehavior and
            // setSlideable(false) restore BOTTOM when they remove it.
            CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) parentGroup.getLayoutParams();
            layoutParams.gravity = Gravity.NO_GRAVITY;
            slideBehavior = new MyBottomSheetBehavior();
            layoutParams.setBehavior(slideBehavior);
        }

        // from reads the behavior just installed on the params, so bottomSheet and slideBehavior
        // refer to the same MyBottomSheetBehavior.
        bottomSheet = BottomSheetBehavior.from(parentGroup);
        bottomSheet.setHideable(false);
        // The header's measured height may still be 0 at attach time; the header layout listener
        // corrects the peek height once the header is laid out.
        bottomSheet.setPeekHeight(headerContainer.getMeasuredHeight());

        Log.d(TAG,"此时把手高度"+"=" + headerContainer.getMeasuredHeight());
        bottomSheet.addBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
                Log.d(TAG,"state=" + newState);
                // Only settled expanded and collapsed states are forwarded as drawer events;
                // dragging and settling states are only logged.
                if (newState == BottomSheetBehavior.STATE_EXPANDED){
                    presenter.postDrawerState(true);
                }
                if (newState == BottomSheetBehavior.STATE_COLLAPSED){
                    presenter.postDrawerState(false);
                }
            }

            @Override
            public void onSlide(@NonNull View view, float slideOffset) {
                // Tells the CoordinatorLayout that parentGroup moved, so views that declare a
                // dependency on it are updated during the slide.
                if (parentGroup.getParent() instanceof  CoordinatorLayout) {
                    ((CoordinatorLayout)parentGroup.getParent()).dispatchDependentViewsChanged(parentGroup);
                }
                if(slideListener != null){
                    slideListener.onSlide(slideOffset);
                }
            }
        });
    }

    private void detachBehavior() {
        if (parentGroup != null && parentGroup.getLayoutParams() != null) {
            if (parentGroup.getLayoutParams() instanceof CoordinatorLayout.LayoutParams) {
                CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) parentGroup.getLayoutParams();
                // Restores the bottom-pinned, behavior-free layout and drops the sheet so posted
                // open and close runnables return early.
                layoutParams.gravity = Gravity.BOTTOM;
                layoutParams.setBehavior(null);
                bottomSheet = null;
                slideBehavior = null;
            }
            slideListener = null;
        }
    }
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // A parent given to the constructor wins; the direct parent is used only when none was
        // given.
        if (parentGroup == null && getParent() instanceof ViewGroup) {
            parentGroup = (ViewGroup) getParent();
        }
        attachBehavior();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        detachBehavior();
    }

    public void addHeaderView(View view){
        // Header children drive the peek height through the layout listener on headerContainer.
        headerContainer.addView(view);
    }

    public void removeHeaderView(View view){
        headerContainer.removeView(view);
    }


    public void setThirdView(View view){
        // Each set replaces whatever the slot held, so a slot holds at most one view.
        thirdContainer.removeAllViews();
        thirdContainer.addView(view);
    }


    public void clearThirdView(){
        thirdContainer.removeAllViews();
    }

    public void clearFirstView(){
        firstContainer.removeAllViews();
    }

    public void setFirstView(View view){
        firstContainer.removeAllViews();
        firstContainer.addView(view);
    }


    public void setMiddleView(View view){
        middleContainer.removeAllViews();
        middleContainer.addView(view);
    }

    public void openDrawer(){
        if (bottomSheet != null) {
            // The state change is posted to the view's message queue, so the caller finishes
            // first; bottomSheet is checked again because detach may clear it before the runnable
            // runs.
            post(new Runnable() {
                @Override
                public void run() {
                    if(bottomSheet == null){
                        return;
                    }
                    bottomSheet.setState(BottomSheetBehavior.STATE_EXPANDED);
                }
            });
        }
    }
    public void closeDrawer(){
        if (bottomSheet != null) {
            // Same deferral and re-check as openDrawer, ending in the collapsed state.
            post(new Runnable() {
                @Override
                public void run() {
                    if(bottomSheet == null){
                        return;
                    }
                    bottomSheet.setState(BottomSheetBehavior.STATE_COLLAPSED);
                }
            });

        }
    }
    public boolean getCurrentOpenState(){
        if(bottomSheet != null){
            // Dragging, settling and collapsed all report false, as does a view with no sheet.
            return bottomSheet.getState() == BottomSheetBehavior.STATE_EXPANDED;
        }else{
            return false;
        }
    }
    public void setPresenter(BottomDrawerPresenter presenter) {
        this.presenter = presenter;
    }
    /**
     * Switching off removes the behavior and pins the parent to the bottom; switching on
     * reinstalls slideBehavior, which is null before attach or after detach, while bottomSheet
     * keeps its reference either way.
     */
    public void setSlideable(boolean slideable) {
        if (parentGroup != null && parentGroup.getLayoutParams() != null) {
            if (parentGroup.getLayoutParams() instanceof CoordinatorLayout.LayoutParams) {
                CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) parentGroup.getLayoutParams();
                if (slideable) {
                    layoutParams.gravity = Gravity.NO_GRAVITY;
                    layoutParams.setBehavior(slideBehavior);
                } else {
                    layoutParams.gravity = Gravity.BOTTOM;
                    layoutParams.setBehavior(null);
                }
            }
        }
    }
    public void setOnDrawerSlideListener(BottomDrawerPresenter.OnDrawerSlideListener listener) {
        slideListener = listener;
    }

    /**
     * Ignored with no sheet; the header layout listener may overwrite this value on the next
     * header layout.
     */
    public void setPeekHeight(int peekHeight) {
        if (bottomSheet != null){
            bottomSheet.setPeekHeight(peekHeight);
        }
    }

    public int getPeekHeight() {
        if (bottomSheet != null){
            return bottomSheet.getPeekHeight();
        }
        // 0 doubles as the no-sheet answer, which the presenter treats as no peek height set yet.
        return 0;
    }

    @Override
    public BottomDrawerComponentView getView() {
        return this;
    }

    /**
     * Shared with MyBottomSheetBehavior; it stays 0 until a layout reports a nonzero top and is
     * never reset, so later layouts and reattachments report nothing.
     */
    private int lastTop;

    /**
     * reports the sheet's first laid-out top to the slide listener
     */
    private class MyBottomSheetBehavior extends BottomSheetBehavior {
        @Override
        public boolean onLayoutChild(CoordinatorLayout parent, View child, int layoutDirection) {
            super.onLayoutChild(parent, child, layoutDirection);
            // Example: a first layout with a child top of 1200 px reports 1200 and stores it, and
            // every later layout skips this block; a top of 0 leaves lastTop at 0, so the report
            // repeats.
            if (lastTop == 0) {
                if (parentGroup.getParent() instanceof CoordinatorLayout) {
                    ((CoordinatorLayout) parentGroup.getParent()).dispatchDependentViewsChanged(parentGroup);
                }
                lastTop = child.getTop();
                if (slideListener != null) {
                    slideListener.onStateChanged(child.getTop());
                }
                Log.d(TAG, "onLayoutChild: childView.top=" + child.getTop() + ";child.y=" + child.getTop() + ";view=" + child.toString());
            }
            // Returns true after super has laid out the child, telling the CoordinatorLayout not
            // to place it again.
            return true;
        }
    }

}
