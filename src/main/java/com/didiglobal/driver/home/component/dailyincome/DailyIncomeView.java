/*
 * Shows the driver's daily income amount in a card under the status bar, and lets the driver hide
 * it behind a placeholder text or open a panel. Clicks on the card and on the eye icon go to the
 * presenter, and the public setters update the view. setIncomeAmountState cross-fades the amount
 * and the placeholder while it animates the container width. setAmountText sets or count-animates
 * the number, and measureTextSize scales the font so the text fits. The top-sheet and bottom-sheet
 * callbacks follow drag progress: they rotate the panel arrow, collapse the eye icon and fade the
 * whole card.
 */
package com.didiglobal.driver.home.component.dailyincome;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextPaint;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.didi.sdk.util.SystemUtil;
import com.didichuxing.omega.tracker.ViewTracker;
import com.didiglobal.driver.au.R;
import com.didiglobal.driver.common.ui.DensityUtils;
import com.didiglobal.driver.component.walletentrynew.ShiftyTextview;
import com.didiglobal.driver.core.support.manager.ElvishNumberFormatter;
import com.didiglobal.driver.core.support.util.StatusBarUtils;
import com.didiglobal.driver.home.HomeOmegaUtil;
import com.didiglobal.driver.home.component.incomecard.topsheet.TopSheetBehavior;
import com.didiglobal.driver.home.state.DrawerState;
import com.didiglobal.driver.home.presenter.PresenterOwner;
import com.didiglobal.service_api.bridge.ViewFactoryWrapper;
import com.google.android.material.bottomsheet.BottomSheetBehavior;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class DailyIncomeView extends FrameLayout implements PresenterOwner<DailyIncomePresenter> {

    /**
     * Each callback is created on the first call to its setter and reused afterwards, so it keeps
     * the behavior passed on that first call.
     */
    private TopSheetBehavior.TopSheetCallback topSheetCallback;
    private BottomSheetBehavior.BottomSheetCallback bottomSheetCallback;

    private View containerView;
    private View eyeIcon;
    private View panelIcon;
    private View eyeContainer;
    private View amountContainer;
    private TextView hiddenText;
    private ShiftyTextview amountText;

    /**
     * The last value given to setIncomeAmountState. It is read by setAmountText, setText, the
     * running width animation and the exposure tracking attributes.
     */
    private boolean amountHidden;
    /**
     * While true, the next setIncomeAmountState applies alphas and width at once, with no
     * animation and no tracking.
     */
    private boolean initialStatePending = true;
    /**
     * While true, the next visible amount is set directly instead of counted up. A hidden update
     * also clears it, so the first update after un-hiding animates.
     */
    private boolean initialTextPending = true;
    /**
     * Width of the placeholder text, measured once; 0 means it has not been measured yet.
     */
    private int cachedHiddenWidth;

    /**
     * Fixed at construction from the screen width. For example, a 1080 px screen at density 3
     * gives 1080 - 2*222 = 636 px available and a 636 - 300 = 336 px text limit.
     */
    private int availableWidth;
    private int maxTextWidth;
    private int eyeContainerWidth;
    private float maxTextSize;
    private float textSizeStep;

    private int topSheetState = BottomSheetBehavior.STATE_COLLAPSED;

    public DailyIncomeView(@NonNull Context context) {
        super(context);
        LayoutParams layoutParams = new LayoutParams(
            LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        layoutParams.topMargin = StatusBarUtils.getStatusBarHeight();
        setLayoutParams(layoutParams);
        // Inflates the card layout into this view; every findViewById below depends on it.
        ViewFactoryWrapper.getInstance().createView(getContext(), this, R.layout.component_daily_income);

        containerView = findViewById(R.id.ll_daily_income_container);
        // Toggles the panel by inverting the arrow's selected state, which setPanelState keeps in
        // sync.
        containerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getPresenter().updatePanelState(!panelIcon.isSelected());
            }
        });
        // The attribute map is built when the tracker asks for it, so it reports whether the
        // amount was hidden at that moment.
        HomeOmegaUtil.trackDailyRewardExposure(containerView, new ViewTracker.AttrsGenerator() {
            @Override
            public Map<String, Object> generatorAttrs() {
                Map<String, Object> params = new HashMap<>(1);
                params.put("status", amountHidden ? "close" : "open");
                return params;
            }
        });
        eyeIcon = findViewById(R.id.daily_income_eye_state);
        panelIcon = findViewById(R.id.daily_income_panel_state);
        eyeContainer = findViewById(R.id.ll_daily_income_eye_state_container);
        // Asks for the opposite of the eye icon's selected state, which setIncomeAmountState sets.
        eyeContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getPresenter().setIncomeAmountHidden(!eyeIcon.isSelected());
            }
        });

        amountContainer = findViewById(R.id.ll_daily_income_amount_container);
        hiddenText = findViewById(R.id.tv_daily_income_hidden);
        amountText = findViewById(R.id.tv_daily_income_amount);
        HomeOmegaUtil.trackEarningHideTime(amountText);

        availableWidth = SystemUtil.getScreenWidth() - DensityUtils.dp2px(context, 74) * 2;
        maxTextWidth = availableWidth - DensityUtils.dp2px(context, 100);
        eyeContainerWidth = DensityUtils.dp2px(getContext(), 37);
        maxTextSize = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_SP, 24, getResources().getDisplayMetrics());
        // One sp expressed in pixels, the step measureTextSize uses to grow or shrink the font.
        textSizeStep = getResources().getDisplayMetrics().scaledDensity;

        // Posts a DrawerState event on the bus 500 ms after construction, through this view's
        // message queue.
        postDelayed(() -> postEvent(), 500);
    }

    private static void postEvent() {
        EventBus.getDefault().post(new DrawerState());
    }

    /**
     * Sizes the amount container to the width of whichever text is visible, plus the 24 dp icon.
     * The first call snaps into place. Later calls run a 250 ms animator that fades one text into
     * the other and moves the width between the two measured text widths.
     */
    public void setIncomeAmountState(boolean amountHidden) {
        this.amountHidden = amountHidden;

        eyeIcon.setSelected(amountHidden);
        int iconWidth = DensityUtils.dp2px(getContext(), 24);
        int from;
        int to;
        int duration = 250;

        if (initialStatePending) {
            initialStatePending = false;
            if (amountHidden) {
                hiddenText.setAlpha(1);
                amountText.setAlpha(0);
                to = (int) hiddenText.getPaint().measureText(hiddenText.getText().toString());
            } else {
                hiddenText.setAlpha(0);
                amountText.setAlpha(1);
                to = (int) amountText.getPaint().measureText(amountText.getText().toString());
            }
            amountContainer.getLayoutParams().width = to + iconWidth;
            amountContainer.requestLayout();
            return;
        }

        final float from1;
        final float to1;
        // Hiding fades amountText from 1 to 0; showing fades it from 0 to 1. hiddenText always
        // gets the complementary alpha.
        if (amountHidden) {
            from = (int) amountText.getPaint().measureText(amountText.getText().toString());
            to = (int) hiddenText.getPaint().measureText(hiddenText.getText().toString());
            from1 = 1;
            to1 = 0;
        } else {
            from = (int) hiddenText.getPaint().measureText(hiddenText.getText().toString());
            to = (int) amountText.getPaint().measureText(amountText.getText().toString());
            from1 = 0;
            to1 = 1;
        }

        ValueAnimator anim = ValueAnimator.ofFloat(from1, to1).setDuration(duration);
        final int finalFrom = from;
        final int finalTo = to;
        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (Float) animation.getAnimatedValue();
                amountText.setAlpha(value);
                hiddenText.setAlpha(1 - value);

                // When hiding, the value runs from 1 to 0, so 1 - value runs from 0 to 1. The
                // width therefore always moves from finalFrom toward finalTo. For example, hiding
                // with from=200 and to=120 at value 0.75 gives (120-200)*0.25 = -20, so the width
                // is 180 plus the icon.
                int newWidth = (int) ((finalTo - finalFrom) * (amountHidden ? 1 - value : value));
                amountContainer.getLayoutParams().width = finalFrom + newWidth + iconWidth;
                amountContainer.requestLayout();
            }
        });
        anim.start();

        // Tracking starts with the animation. The amount view is marked while hidden, and
        // refreshed and unmarked when shown.
        HomeOmegaUtil.trackDailyRewardAmountIconClick(amountHidden);
        if (amountHidden) {
            ViewTracker.markView(amountText, true);
        } else {
            ViewTracker.updateView(amountText);
            ViewTracker.markView(amountText, false);
        }
    }

    /**
     * Passes position -1, so the text goes in as a postfix. The old amount is 0, so an animated
     * update counts up from zero.
     */
    public void setAmount(String prefix, float amount) {
        setAmountText(prefix, amount, -1, 0);
    }

    /**
     * Position 0 makes the affix a prefix; any other value makes it a postfix. A hidden amount and
     * the first visible one are set directly. Later visible ones are animated from oldAmount.
     */
    public void setAmountText(String affix, float newAmount, int position, float oldAmount) {
        if (position == 0) {
            amountText.setPrefixString(affix);
        } else {
            amountText.setPostfixString(affix);
        }
        if (amountHidden) {
            initialTextPending = false;
            setText(newAmount);
        } else {
            if (initialTextPending) {
                initialTextPending = false;
                setText(newAmount);
            } else {
                animateAmount(affix, oldAmount, newAmount);
            }
        }
    }

    /**
     * Sets the number, fits the font with measureTextSize, and resizes the container. While
     * hidden, it uses the cached placeholder width so the invisible amount does not change the
     * layout.
     */
    private void setText(float amount) {
        amountText.setText(amount);

        float[] size = measureTextSize(amountText.getPaint(), amountText.getText().toString());
        float textSize = size[0];
        float controlWidth = size[1];

        amountText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);

        int iconWidth = DensityUtils.dp2px(getContext(), 24);
        if (amountHidden) {
            if (cachedHiddenWidth == 0) {
                cachedHiddenWidth = (int) hiddenText.getPaint().measureText(hiddenText.getText().toString());
            }
            amountContainer.getLayoutParams().width = cachedHiddenWidth + iconWidth;
        } else {
            amountContainer.getLayoutParams().width = (int) controlWidth + iconWidth;
        }
        amountContainer.requestLayout();
    }

    /**
     * Counts the text from the old value to the new one. Alongside, it animates the font size and
     * the container width for 600 ms toward the size and width that measureTextSize computes for
     * the final formatted string plus suffix. Each animator is skipped when its start and end
     * values are already equal.
     */
    private void animateAmount(String suffix, float from, float to) {
        amountText.animateValue(from, to);

        final int iconWidth = DensityUtils.dp2px(getContext(), 24);

        int duration = 600;
        String amountToFormat = ElvishNumberFormatter.getLazyInstance().formatDouble(to) + suffix;

        // The start width is the text view's current laid-out width, not a measured text width.
        int fromWidth = amountText.getWidth();
        TextPaint paint = amountText.getPaint();
        final float fromTextSize = paint.getTextSize();

        float[] size = measureTextSize(paint, amountToFormat);
        final float toTextSize = size[0];
        float toWidth = size[1];
        if (fromTextSize != toTextSize) {
            ValueAnimator textSizeAnim = ValueAnimator.ofFloat(fromTextSize, toTextSize).setDuration(duration);
            textSizeAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float value = (Float) animation.getAnimatedValue();
                    amountText.setTextSize(TypedValue.COMPLEX_UNIT_PX, value);
                }
            });
            textSizeAnim.start();
        }
        if (fromWidth != toWidth) {
            ValueAnimator valueAnimator = ValueAnimator.ofFloat(fromWidth, toWidth).setDuration(duration);
            valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float value = (Float) animation.getAnimatedValue();
                    amountContainer.getLayoutParams().width = (int) value + iconWidth;
                    amountContainer.requestLayout();
                }
            });
            valueAnimator.start();
        }
    }

    // Shrinks the text size until the text fits maxTextWidth, or grows it step by step up to maxTextSize.
    // Returns {textSize, textWidth}.
    private float[] measureTextSize(TextPaint textPaint, String text) {
        // Starts from the paint's current size and width. If neither branch applies, those values
        // are returned unchanged.
        float textSize = textPaint.getTextSize();
        float textWidth = textPaint.measureText(text);
        // Shrink case: the returned width is clamped to maxTextWidth, not measured. The size steps
        // down until the text fits. For example, 400 px of text at 72 px with a 3 px step tries
        // 69, 66 and so on.
        if (textWidth > this.maxTextWidth) {
            textWidth = this.maxTextWidth;
            // Works on a copy, so the caller's paint keeps its size; the caller applies the
            // result.
            textPaint = new TextPaint(textPaint);
            textSize -= textSizeStep;
            textPaint.setTextSize(textSize);
            while (textPaint.measureText(text) > this.maxTextWidth) {
                textSize -= textSizeStep;
                textPaint.setTextSize(textSize);
            }
        } else if (textSize < maxTextSize) {
            textPaint = new TextPaint(textPaint);
            float toTextSize = textSize + textSizeStep;
            if (toTextSize < maxTextSize) {
                textPaint.setTextSize(toTextSize);
                float toTextWidth = textPaint.measureText(text);
                while (toTextWidth <= maxTextWidth && toTextSize <= maxTextSize) {
                    textSize = toTextSize;
                    textWidth = toTextWidth;
                    toTextSize += textSizeStep;
                    textPaint.setTextSize(toTextSize);
                    toTextWidth = textPaint.measureText(text);
                }
            }
        }
        return new float[]{textSize, textWidth};
    }

    /**
     * The selected state is what the card click inverts to request the opposite panel state.
     */
    public void setPanelState(boolean open) {
        panelIcon.setSelected(open);
    }

    /**
     * Registers the top-sheet callback only when the behavior is non-null. Even so, the callback
     * is still created on a null call and then captures null for later slides.
     */
    public void setTopSheetListener(final TopSheetBehavior tobBehavior) {
        if (topSheetCallback == null) {
            topSheetCallback = new TopSheetBehavior.TopSheetCallback() {

                @Override
                public void onStateChanged(@NonNull View topSheet, int newState) {
                    // dragging, settling and hidden leave the arrow rotation unchanged
                    if (newState == TopSheetBehavior.STATE_DRAGGING
                        || newState == TopSheetBehavior.STATE_SETTLING
                        || newState == TopSheetBehavior.STATE_HIDDEN) {
                        return;
                    }

                    // Only the other states are stored, so onSlide branches on the
                    // last settled state. The initial value is BottomSheetBehavior.STATE_COLLAPSED
                    // (4).
                    topSheetState = newState;
                    // The arrow points down (0°) when collapsed or half expanded, and up (180°)
                    // when expanded.
                    if (topSheetState == TopSheetBehavior.STATE_HALF_EXPANDED
                        || topSheetState == TopSheetBehavior.STATE_COLLAPSED) {
                        panelIcon.setRotation(0);
                    } else if (topSheetState == TopSheetBehavior.STATE_EXPANDED) {
                        panelIcon.setRotation(180);
                    }
                }

                @Override
                public void onSlide(@NonNull View topSheet, float slideOffset) {
                    // From a collapsed settled state, the arrow and eye react only while the
                    // behavior itself reports STATE_EXPANDED. For example, offset -0.25 gives
                    // ratio 0.75: 135° of rotation, 75% of the eye width and 0.75 alpha.
                    if (topSheetState == TopSheetBehavior.STATE_COLLAPSED) {
                        if (tobBehavior.getState() == TopSheetBehavior.STATE_EXPANDED) {
                            float ratio = 1 - Math.abs(slideOffset);
                            panelIcon.setRotation(180 * ratio);
                            eyeContainer.getLayoutParams().width = (int) (eyeContainerWidth * ratio);
                            eyeContainer.setAlpha(ratio);
                            eyeContainer.requestLayout();
                        }
                    } else if (topSheetState == TopSheetBehavior.STATE_HALF_EXPANDED) {
                        // Progress is measured against the anchor offset. For example, anchor 0.5
                        // and offset 0.2 give ratio 0.6, or 108° of rotation. At or past the
                        // anchor, the eye is fully collapsed and the arrow returns to 0°.
                        float maxLimit = tobBehavior.getAnchorOffset();
                        float absOffset = Math.abs(slideOffset);
                        if (absOffset < maxLimit) {
                            float ratio = 1 - absOffset / maxLimit;
                            panelIcon.setRotation(180 * ratio);
                            eyeContainer.getLayoutParams().width = (int) (eyeContainerWidth * ratio);
                            eyeContainer.setAlpha(ratio);
                            eyeContainer.requestLayout();
                        } else {
                            panelIcon.setRotation(0);
                            eyeContainer.getLayoutParams().width = 0;
                            eyeContainer.setAlpha(0);
                            eyeContainer.requestLayout();
                        }
                    } else if (topSheetState == TopSheetBehavior.STATE_EXPANDED) {
                        // From expanded, the ratio follows the raw offset, so the arrow turns back
                        // from 180° while the eye shrinks and fades together.
                        float ratio = 1 - Math.abs(slideOffset);
                        panelIcon.setRotation(180 * (ratio));
                        eyeContainer.getLayoutParams().width = (int) (eyeContainerWidth * ratio);
                        eyeContainer.setAlpha(ratio);
                        eyeContainer.requestLayout();
                    }
                }
            };
        }
        if (tobBehavior != null) {
            tobBehavior.setTopSheetCallback(topSheetCallback);
        }
    }

    /**
     * Fraction of the drag between the anchor and the fully expanded position over which the whole
     * card fades to transparent.
     */
    private static final double CUSTOM_DRAG_BOUND_FACTOR = 0.4;

    /**
     * Fades and hides this whole view as the bottom sheet is dragged past its half-expanded
     * anchor. The callback is added to the behavior only when the behavior is non-null.
     */
    @SuppressLint("RestrictedApi")
    public void setBottomSheetListener(final BottomSheetBehavior bottomSheetBehavior) {
        if (bottomSheetCallback == null) {
            bottomSheetCallback = new BottomSheetBehavior.BottomSheetCallback() {

                @Override
                public void onStateChanged(@NonNull View bottomSheet, int newState) {

                }

                @Override
                public void onSlide(@NonNull View bottomSheet, float slideOffset) {
                    // realExpandedOffset is the pixel travel from peek to expanded, and realOffset
                    // turns slideOffset into pixels of that travel. For example, height 2000,
                    // expanded offset 200 and peek 300 give 1500. A ratio of 0.5 puts the anchor
                    // at 700. Slide 0.6 gives 900, so progress is 200/800 = 0.25 and alpha is 1 -
                    // 0.25/0.4 = 0.375.
                    int realExpandedOffset = bottomSheet.getHeight() - bottomSheetBehavior.getExpandedOffset() - bottomSheetBehavior.getPeekHeight();
                    float ankordPoint = bottomSheet.getHeight() * bottomSheetBehavior.getHalfExpandedRatio() - bottomSheetBehavior.getPeekHeight();
                    float realOffset = slideOffset * realExpandedOffset;
                    if (realOffset < ankordPoint) {
                        setAlpha(1);
                        setVisibility(View.VISIBLE);
                    } else {
                        //Drag progress range between [ankordPoint,realExpandedOffset]
                        float progress = (realOffset - ankordPoint) / Math.max(realExpandedOffset - ankordPoint, 1);

                        // Up to 40% of the travel past the anchor the card fades. Beyond that, up
                        // to full progress, it is invisible. Progress above 1 shows it fully
                        // again.
                        if (progress <= CUSTOM_DRAG_BOUND_FACTOR) {
                            progress = progress < 0 ? 0 : progress;
                            setAlpha(1 - progress / (float) CUSTOM_DRAG_BOUND_FACTOR);
                            setVisibility(View.VISIBLE);
                        } else if (progress <= 1) {
                            setAlpha(0);
                            setVisibility(View.INVISIBLE);
                        } else {
                            setAlpha(1);
                            setVisibility(View.VISIBLE);
                        }
                    }
                }
            };
        }
        if (bottomSheetBehavior != null) {
            bottomSheetBehavior.addBottomSheetCallback(bottomSheetCallback);
        }
    }
}
