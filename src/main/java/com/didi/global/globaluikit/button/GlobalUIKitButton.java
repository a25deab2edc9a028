/*
 * Builds a themed button as a FrameLayout that inflates a layout holding a text view and a Lottie
 * loading animation, then styles both from XML attributes. The constructor reads the shape, style,
 * text, colour and size attributes into fields first, and initViews uses those fields to pick
 * theme colours, text size and background selectors before attaching the inflated layout. A shape
 * or style left unset reads as -1. setLoading swaps the text for a looping animation and back, and
 * its two branches share the animator fields and originalTextSize so that a later call can cancel
 * and undo an earlier one.
 */
package com.didi.global.globaluikit.button;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieDrawable;
import com.android.didi.theme.DidiThemeManager;
import com.didi.global.globaluikit.animation.GlobalUIKitAnimationFactory;
import com.didiglobal.driver.au.R;

/**
 * 全局通用性业务外显基础样式组件
 *
 */
public class GlobalUIKitButton extends FrameLayout {

    /**
     * shape/style 未设置时为-1
     */
    //---------------- 布局属性 ----------------//
    private int shape;
    /**
     * Value 2 selects the secondary theme colours, backgrounds and loading animation, while any
     * other value, -1 included, gets the main ones; shape 0 selects the overall backgrounds and
     * any other shape selects the section ones.
     */
    private int style;
    //---------------- 资源属性 ----------------//
    private String text;// 按钮文字
    private ColorStateList textColor;// 按钮文字颜色
    /**
     * Zero when the attribute is absent; only a positive value overrides the shape-based size in
     * applyTextSize.
     */
    private int textSizePx;// 按钮文字大小
    //---------------- UI 属性 ----------------//
    private View inflatedView;
    private FrameLayout rootLayout;
    private TextView buttonText;
    private LottieAnimationView loadingView;
    /**
     * setLoading returns early when asked for the state already held here.
     */
    private boolean loading = false;
    /**
     * Kept so that setLoading(false) can cancel a shrink or fade that is still running.
     */
    private ValueAnimator sizeAnimator;
    private ObjectAnimator alphaAnimator;
    /**
     * Pixel size captured when loading starts and restored when it stops; because loading starts
     * false and repeated requests return early, a stop always follows a start that set this value.
     */
    int originalTextSize = 0;// 原始文本大小

    private android.content.Context context;

    // 仅代码new调用
    public GlobalUIKitButton(Context context) {
        this(context, null);
    }

    // XML使用, 无defStyle
    public GlobalUIKitButton(Context context, android.util.AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * XML使用, 有defStyle
     */
    public GlobalUIKitButton(Context context, android.util.AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        // Attributes must be read before initViews, which styles the child views from these
        // fields.
        obtainAttributes(context, attrs);
        initViews();
    }


    /**
     * 获取属性的通用方法
     */
    private void obtainAttributes(Context context, AttributeSet attrs) {
        // Indices 0 to 4 passed to the getters below are positions in the GlobalUIKitButton
        // styleable array, and recycle releases the array once the values are copied into fields.
        android.content.res.TypedArray typedArray = context.obtainStyledAttributes(attrs, com.didiglobal.R.styleable.GlobalUIKitButton);
        shape = typedArray.getInt(0, -1);
        style = typedArray.getInt(4, -1);
        text = typedArray.getString(1);
        textColor = typedArray.getColorStateList(2);
        // getDimension converts the XML unit to pixels, and the default of 0 marks the size as
        // unset.
        textSizePx = (int) typedArray.getDimension(3, 0);
        typedArray.recycle();
    }

    private void initViews() {

        // Inflated against this view so layout params resolve, but not attached, so every child is
        // configured before addView at the end adds it.
        inflatedView = android.view.LayoutInflater.from(context).inflate(R.layout.globaluikit_button_layout, this, false);
        rootLayout = inflatedView.findViewById(R.id.globaluikit_btn_root);
        buttonText = inflatedView.findViewById(R.id.globaluikit_btn_text);
        loadingView = inflatedView.findViewById(R.id.globaluikit_btn_lav);
        // style 2: 次级按钮
        if (style == 2) {
            // Only style 2 swaps in the secondary animation named by this string resource; other
            // styles keep the animation set in the layout.
            loadingView.setAnimation(context.getResources().getString(R.string.button_loading_secondary_json));
        }
        loadingView.setRepeatCount(LottieDrawable.INFINITE);// 无限循环
        setButtonText(text); // 设置按钮文案
        // Theme colour is applied first so that an XML textColor, when given, replaces it.
        setButtonTextColorByTheme(style);// 根据 style 选择主题中的文字颜色
        if (textColor != null) {
            setButtonTextColor(textColor);// 优先使用xml的文字颜色
        }
        applyTextSize(); // 根据 shape 设置文字大小
        // The text area and the whole button receive selectors looked up from the same theme
        // attributes.
        applyButtonBackground(shape, style); // 根据 shape 和 style 设置文字区域的背景
        setClickable(true);
        applyBackground(shape, style); // 根据 shape 和 style 设置整体背景
        addView(inflatedView);
    }

    public void setLoading(boolean loading) {
        if (this.loading == loading) {
            return;
        }
        Log.d("uikit_dev", "setLoading: isLoading " + this.loading + " loading " + loading);
        if (loading) {

            // Example: at a 48px text size the size animator runs from 48 to 24 over 500 ms while
            // the text fades from 1 to 0 over the same time.
            originalTextSize = (int) buttonText.getTextSize();
            ValueAnimator animator = ValueAnimator.ofInt(originalTextSize, originalTextSize / 2).setDuration(500);
            animator.setInterpolator(GlobalUIKitAnimationFactory.InterpolatorProvider.get(GlobalUIKitAnimationFactory.InterpolatorType.EASY_OUT));
            // Each frame sets the size in pixels, the same unit that getTextSize returned.
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    int currentSize = (int) animation.getAnimatedValue();
                    Log.d("uikit_dev", "onAnimationUpdate: size -> " + currentSize);
                    buttonText.setTextSize(TypedValue.COMPLEX_UNIT_PX, currentSize);
                }
            });
            animator.start();

            ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(buttonText, "alpha", 1, 0).setDuration(500);
            alphaAnimator.setInterpolator(GlobalUIKitAnimationFactory.InterpolatorProvider.get(GlobalUIKitAnimationFactory.InterpolatorType.EASY_OUT));
            // The flag lets a cancel from setLoading(false) suppress the end callback, which
            // Android still delivers after cancel, so the loading animation does not appear once
            // loading has stopped.
            alphaAnimator.addListener(new Animator.AnimatorListener() {
                private boolean cancelled;

                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    if (cancelled) {
                        return;
                    }
                    // The loading animation appears only after the text has fully faded.
                    loadingView.setVisibility(VISIBLE);
                    loadingView.playAnimation();
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    cancelled = true;
                }

            });
            alphaAnimator.start();
            this.sizeAnimator = animator;
            this.alphaAnimator = alphaAnimator;
            // Both the text and the frame stop taking clicks while loading.
            buttonText.setClickable(false);
            setClickable(false);
        } else {
            // Cancelling the fade sets the listener's cancelled flag before its end callback runs.
            if (sizeAnimator != null) {
                sizeAnimator.cancel();
            }
            if (alphaAnimator != null) {
                alphaAnimator.cancel();
            }
            if (loadingView.isAnimating()) {
                loadingView.cancelAnimation();
                loadingView.setVisibility(GONE);
            }
            buttonText.setClickable(true);
            setClickable(true);
            // Restores the size and opacity that the animators may have left partway.
            buttonText.setTextSize(TypedValue.COMPLEX_UNIT_PX, originalTextSize);
            buttonText.setAlpha(1);
        }
        this.loading = loading;
    }

    /**
     * 设置Button的文字
     *
     * @param text 文本
     */
    public void setButtonText(String text) {
        TextView buttonText = this.buttonText;
        if (null != buttonText) {
            buttonText.setText(text);
        }
    }

    /**
     * 根据style从主题中选择Button的文字颜色, style为2时使用次级按钮的颜色
     *
     * @param style 按钮样式
     */
    public void setButtonTextColorByTheme(int style) {
        // Colours are resolved from the current theme through DidiThemeManager; any style other
        // than 2, including unset -1, resolves the main-button attribute.
        if (style == 2) {
            setButtonTextColor(DidiThemeManager.getIns().getResPicker(getContext()).getColorStateList(R.attr.global_secondary_button_text_color_selector));
        } else {
            setButtonTextColor(DidiThemeManager.getIns().getResPicker(getContext()).getColorStateList(R.attr.global_main_button_text_color_selector));
        }
    }

    /**
     * 设置Button的文字颜色属性
     *
     * @param textColor textColor 文字颜色
     */
    public void setButtonTextColor(ColorStateList textColor) {
        TextView buttonText = this.buttonText;
        if (null != buttonText) {
            buttonText.setTextColor(textColor);
        }
    }

    /**
     * 根据shape应用不同的文字大小
     */
    public void applyTextSize() {
        TextView buttonText = this.buttonText;
        if (null != buttonText) {
            // Example: an XML size of 18px wins over shape; with none, shape 0 gives 20sp, shape 1
            // gives 12sp, and any other shape keeps the layout's own size.
            if (textSizePx > 0) {
                buttonText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizePx);// 优先使用xml的属性, px为单位
            } else {
                if (shape == 0) {
                    buttonText.setTextSize(20f);
                } else if (shape == 1) {
                    buttonText.setTextSize(12f);
                }
            }
        }
    }

    /**
     * 设置Button的文字大小, 使用sp计量
     *
     * @param textSize 文字大小(sp)
     */
    public void setButtonTextSize(float textSize) {
        TextView buttonText = this.buttonText;
        if (null != buttonText) {
            // The one-argument setTextSize reads the value as sp, unlike the pixel-based calls
            // elsewhere in this class.
            buttonText.setTextSize(textSize);

        }
    }

    /**
     * 为按钮整体设置shape和style对应的背景drawable
     */
    public void applyBackground(int shape, int style) {
        // Shape 0 uses the overall selectors and every other shape, unset -1 included, uses the
        // section ones, with style 2 picking the secondary selector in each case.
        if (shape == 0) {
            if (style == 2) {
                setBackground(DidiThemeManager.getIns().getResPicker(getContext()).getDrawable(R.attr.global_overall_secondary_button_selector));
            } else {
                setBackground(DidiThemeManager.getIns().getResPicker(getContext()).getDrawable(R.attr.global_overall_main_button_selector));
            }
        } else {
            if (style == 2) {
                setBackground(DidiThemeManager.getIns().getResPicker(getContext()).getDrawable(R.attr.global_section_secondary_button_selector));
            } else {
                setBackground(DidiThemeManager.getIns().getResPicker(getContext()).getDrawable(R.attr.global_section_main_button_selector));
            }
        }
    }

    /**
     * 根据shape和style为文字区域设置不同的背景
     *
     * @param shape 按钮形状
     * @param style 按钮样式
     */
    public void applyButtonBackground(int shape, int style) {

        // Same four-way choice as applyBackground, applied to the text view instead of this frame.
        if (shape == 0) {
            if (style == 2) {
                setButtonBackground(DidiThemeManager.getIns().getResPicker(getContext()).getDrawable(R.attr.global_overall_secondary_button_selector));
            } else {
                setButtonBackground(DidiThemeManager.getIns().getResPicker(getContext()).getDrawable(R.attr.global_overall_main_button_selector));
            }
        } else {
            if (style == 2) {
                setButtonBackground(DidiThemeManager.getIns().getResPicker(getContext()).getDrawable(R.attr.global_section_secondary_button_selector));
            } else {
                setButtonBackground(DidiThemeManager.getIns().getResPicker(getContext()).getDrawable(R.attr.global_section_main_button_selector));
            }
        }
    }

    /**
     * 设置文字区域的背景
     *
     * @param drawable 渲染背景
     */
    public void setButtonBackground(Drawable drawable) {
        TextView buttonText = this.buttonText;
        if (null != buttonText) {
            buttonText.setBackground(drawable);
        }
    }

    /**
     * 设置button是否可用
     *
     * @param enable enable
     */
    public void setButtonEnable(boolean enable) {
        TextView buttonText = this.buttonText;
        if (null != buttonText) {
            // Only the text view is enabled or disabled; this frame's own clickable state, which
            // setLoading changes, is left alone.
            buttonText.setEnabled(enable);
        }
    }
}
