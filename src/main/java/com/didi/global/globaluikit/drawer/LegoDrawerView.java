/*
 * Builds a drawer popup from a DrawerConfig. The constructor keeps the config, and the overridden
 * hasContent looks up every view of the common layout, then binds in a fixed order the title and
 * header image, the custom or extended content views, the left/right selection row, the link row,
 * the check box row and the button area, before wiring the dismiss callback and the close icon.
 * Each bind step either shows and fills its section or hides it. Button clicks go through
 * handleButtonClick, and showLoading swaps the main button for a looping Lottie animation and
 * disables the secondary buttons.
 */
package com.didi.global.globaluikit.drawer;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.android.didi.theme.DidiThemeManager;
import com.bumptech.glide.Glide;
import com.didi.global.globaluikit.common.AntiShakeClickListener;
import com.didi.global.globaluikit.common.SafeClickListener;
import com.didi.global.globaluikit.utils.NavigationBarUtils;
import com.didiglobal.driver.au.R;

/**
 *FileName: LegoDrawerView
 * Description:  抽屉，弹窗控件的具体实现
 */
public final class LegoDrawerView extends BasePopup {

    /**
     * Held by reference; the rich check box listener writes checkBoxChecked back into it.
     */
    private DrawerConfig      config;
    private View              titleView, selectedView, linkView, checkboxView, btnHorizontalView, btnVerticalView;
    private ImageView         closeImg, upImg;
    private TextView          titleText, subTitleText, rightBtn, leftText, linkText, checkBoxDesc, btnCancel,
                              btnOk, btnV1, btnV2, btnV3;
    private CheckBox          checkBox;
    private FrameLayout       extendedView, extendedUpView, extendedBottomView;
    private LottieAnimationView btnV1Lottie, btnOkLottie;

    /**
     * fullScreen is passed to setWrapContent before any view is bound.
     */
    public LegoDrawerView(Context context, DrawerConfig config) {
        super(context);
        this.config = config;
        setWrapContent(config.fullScreen);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.lego_drawer_common_layout;
    }

    /**
     * 初始化并绑定所有可隐藏的view
     */
    @Override
    protected boolean hasContent() {
        // findViews must run first because every bind step reads the fields it fills.
        findViews();
        bindTitle();
        // Runs after bindTitle so that its hiding of the title row or title texts for a customView
        // or titleView is not undone by bindTitle.
        createContentView();
        bindSelectedView();
        bindLinkView();
        bindCheckBox();
        bindButtons();

        setListener(config.dismissCallback);

        // Each flag only turns its behaviour on; a false value makes no call and leaves the
        // setting unchanged.
        if (config.canceledOnTouchOutside) {
            setDismissOnClick(true);
        }
        if (config.cancelable) {
            setFullHeight(true);
        }

        // Three cases: the icon is shown and only dismisses, is shown and calls closeListener
        // before dismissing, or is hidden with its click listener cleared.
        if (config.showCloseButton && config.closeListener == null) {
            closeImg.setVisibility(View.VISIBLE);
            closeImg.setOnClickListener(new AntiShakeClickListener() {
                @Override
                public void onAntiShakeClick(View v) {
                    dismiss();
                }
            });
        } else if (config.showCloseButton) {
            closeImg.setVisibility(View.VISIBLE);
            closeImg.setOnClickListener(new AntiShakeClickListener() {
                @Override
                public void onAntiShakeClick(View v) {
                    config.closeListener.onAntiShakeClick(v);
                    dismiss();
                }
            });
        } else {
            closeImg.setVisibility(View.GONE);
            closeImg.setOnClickListener(null);
        }
        // Always true once every section is bound, whatever the config holds.
        return true;
    }

    /**
     * 添加自定义view
     */
    private void createContentView() {
        // A customView replaces the normal content: it goes into extendedView and the title row is
        // hidden, while the extended header and footer views are left untouched even if set.
        if (config.customView != null) {
            extendedView.setVisibility(View.VISIBLE);
            // addView throws IllegalStateException if the custom view already has a parent.
            extendedView.addView(config.customView);
            titleView.setVisibility(View.GONE);
        } else {
            extendedView.setVisibility(View.GONE);

            // 添加自定义的头部view
            if (config.extendedUpView != null) {
                extendedUpView.setVisibility(View.VISIBLE);
                extendedUpView.addView(config.extendedUpView);
            } else {
                extendedUpView.setVisibility(View.GONE);
            }

            // 添加自定义的底部view
            if (config.extendedBottomView != null) {
                extendedBottomView.setVisibility(View.VISIBLE);
                extendedBottomView.addView(config.extendedBottomView);
            } else {
                extendedBottomView.setVisibility(View.GONE);
            }

            // Without a customView, extendedView is reused to host titleView; the title row stays
            // visible but its own title and subtitle texts are hidden, overriding bindTitle.
            if (config.titleView != null) {
                extendedView.setVisibility(View.VISIBLE);
                extendedView.addView(config.titleView);
                titleView.setVisibility(View.VISIBLE);
                titleText.setVisibility(View.GONE);
                subTitleText.setVisibility(View.GONE);
            } else {
                extendedView.setVisibility(View.GONE);
            }
        }
    }

    private void bindButtons() {

        // Layout choice: primary alone gives vertical btnV1; primary plus one with okStyle gives
        // horizontal ok and cancel; primary plus one gives vertical btnV1 and btnV2; primary plus
        // two gives three vertical buttons; no primary or more than two extras hides both. buttons
        // is dereferenced in later branches only after this one has ruled out null, because a
        // non-null primary with null buttons always takes this branch.
        if (config.primaryButton != null
                && (config.buttons == null || config.buttons.size() == 0)) {
            setButtonVisibility(View.VISIBLE, View.GONE);
            bindTextButton(btnV1, config.primaryButton);
        } else if (config.primaryButton != null && config.buttons.size() == 1
                && config.okStyle) {
            setButtonVisibility(View.GONE, View.VISIBLE);
            bindTextButton(btnOk, config.primaryButton);
            bindTextButton(btnCancel, config.buttons.get(0));
        } else if (config.primaryButton != null && config.buttons.size() == 1) {
            setButtonVisibility(View.VISIBLE, View.GONE);
            bindTextButton(btnV1, config.primaryButton);
            bindTextButton(btnV2, config.buttons.get(0));

        } else if (config.primaryButton != null && config.buttons.size() == 2) {
            setButtonVisibility(View.VISIBLE, View.GONE);
            bindTextButton(btnV1, config.primaryButton);
            bindTextButton(btnV2, config.buttons.get(0));
            bindTextButton(btnV3, config.buttons.get(1));
        } else {
            setButtonVisibility(View.GONE, View.GONE);
        }

        // The 22 dp margin applies when either check box row variant will be shown, matching the
        // conditions in bindCheckBox; otherwise 40 dp.
        if ((config.checkBox != null && config.checkBox.config != null
            && config.checkBox.toggleListener != null)||
            (config.richOkButton != null && config.checkBoxCallback != null)) {
            setButtonTopMargin(22);
        } else {
            setButtonTopMargin(40);
        }


        // Hides both button layouts after the margin was already set, overriding whichever branch
        // was chosen above.
        if (config.customView != null) {
            setButtonVisibility(View.GONE, View.GONE);
        }

    }

    /**
     * 设置按钮区的整体margintop，横向的按钮，或者竖直的按钮
     */
    private void setButtonTopMargin(int px) {
        // Reads the visibility set by setButtonVisibility, so it must be called after it; with
        // both layouts gone nothing changes. The argument is treated as dp and converted to
        // pixels.
        if (btnHorizontalView.getVisibility() == View.VISIBLE) {
            LinearLayout.LayoutParams llp = (LinearLayout.LayoutParams) btnHorizontalView.getLayoutParams();
            llp.topMargin = NavigationBarUtils.dip2px(context, px);
            btnHorizontalView.setLayoutParams(llp);
        } else if (btnVerticalView.getVisibility() == View.VISIBLE) {
            LinearLayout.LayoutParams llp = (LinearLayout.LayoutParams) btnVerticalView.getLayoutParams();
            llp.topMargin = NavigationBarUtils.dip2px(context, px);
            btnVerticalView.setLayoutParams(llp);
        }
    }

    /**
     * 绑定文字按钮与自己点击事件
     */
    private void bindTextButton(TextView textView, final PopupOptions options) {
        // Shows the button, styles it from the option's config and routes its clicks through
        // handleButtonClick with the same option.
        textView.setVisibility(View.VISIBLE);
        options.config.applyTo(textView);
        textView.setOnClickListener(new android.view.View.OnClickListener() {
            public void onClick(android.view.View v) {
                handleButtonClick(options, v);
            }
        });
    }

    /**
     * 按钮点击
     */
    private void handleButtonClick(PopupOptions option, View v) {
        // A SafeClickListener receives the drawer itself through dispatchClick instead of the
        // clicked view; any other listener gets onClick with the view.
        if (option.listener instanceof SafeClickListener) {
            ((SafeClickListener)option.listener).dispatchClick(LegoDrawerView.this);
        }else {
            option.listener.onClick(v);
        }
    }

    /**
     * 设置按钮的显隐，横向的按钮，或者竖直的按钮
     */
    private void setButtonVisibility(int vVisibility, int hVisibility) {
        btnVerticalView.setVisibility(vVisibility);
        btnHorizontalView.setVisibility(hVisibility);
    }

    /**
     * 绑定勾选项的逻辑
     */
    private void bindCheckBox() {
        // The rich variant wins: with richOkButton and checkBoxCallback set, the plain checkBox
        // settings are ignored even when complete.
        if (config.richOkButton != null && config.checkBoxCallback != null) {
            checkboxView.setVisibility(View.VISIBLE);
            config.richOkButton.bindTextView(checkBoxDesc);
            // The initial state is set before the change listener is attached, so the callback
            // does not fire for the initial value.
            checkBox.setChecked(config.checkBoxChecked);
            checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // The new state is stored in the config before the callback runs, so the
                    // callback sees an up-to-date config.checkBoxChecked.
                    config.checkBoxChecked = isChecked;
                    config.checkBoxCallback.onToggle(isChecked);
                }
            });
            LinearLayout.LayoutParams llp = (LinearLayout.LayoutParams) checkboxView.getLayoutParams();
            llp.topMargin = NavigationBarUtils.dip2px(context, 22);
            checkboxView.setLayoutParams(llp);
        } else {
            checkboxView.setVisibility(View.GONE);
            if (config.checkBox != null && config.checkBox.config != null && config.checkBox.toggleListener != null) {
                checkboxView.setVisibility(View.VISIBLE);
                config.checkBox.config.applyTo(checkBoxDesc);
                // The plain variant takes its initial checked state from checkBox.cancelable.
                checkBox.setChecked(config.checkBox.cancelable);
                checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        config.checkBox.toggleListener.onToggle(isChecked);
                    }
                });
                LinearLayout.LayoutParams llp = (LinearLayout.LayoutParams) checkboxView.getLayoutParams();
                llp.topMargin = NavigationBarUtils.dip2px(context, 22);
                checkboxView.setLayoutParams(llp);
            } else {
                checkboxView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 绑定links的逻辑
     */
    private void bindLinkView() {
        // The rich link needs both text and linkClickListener; otherwise the plain linkButton is
        // used only when its title and clickListener are both set, or else the row stays hidden.
        if (config.richLinkText != null && config.linkClickListener != null) {
            linkView.setVisibility(View.VISIBLE);
            config.richLinkText.bindTextView(linkText);
            linkText.setOnClickListener(config.linkClickListener);
            LinearLayout.LayoutParams llp = (LinearLayout.LayoutParams) linkView.getLayoutParams();
            llp.topMargin = NavigationBarUtils.dip2px(context, 40);
            linkView.setLayoutParams(llp);
        } else {
            linkView.setVisibility(View.GONE);
            if (config.linkButton == null || config.linkButton.title == null || config.linkButton.clickListener == null) {
                linkView.setVisibility(View.GONE);
            } else {
                linkView.setVisibility(View.VISIBLE);
                config.linkButton.title.applyTo(linkText);
                linkText.setOnClickListener(config.linkButton.clickListener);
                LinearLayout.LayoutParams llp = (LinearLayout.LayoutParams) linkView.getLayoutParams();
                llp.topMargin = NavigationBarUtils.dip2px(context, 40);
                linkView.setLayoutParams(llp);
            }
        }
    }

    /**
     * 绑定SelectedView的逻辑
     */
    private void bindSelectedView() {
        // The rich row needs leftInfo plus a rightRichButton with config and listener; failing any
        // of those, the plain row is shown when leftText and rightButton are set. Either way the
        // row gets a 30 dp top margin.
        if (config.leftInfo == null
                || config.rightRichButton == null
                || config.rightRichButton.config == null
                || config.rightRichButton.listener == null) {

            selectedView.setVisibility(View.GONE);
            if (config.leftText == null || config.rightButton == null) {
                selectedView.setVisibility(View.GONE);
            } else {
                selectedView.setVisibility(View.VISIBLE);
                config.leftText.applyTo(leftText);
                config.rightButton.config.applyTo(rightBtn);
                rightBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        handleButtonClick(config.rightButton, v);
                    }
                });
                LinearLayout.LayoutParams llp = (LinearLayout.LayoutParams) selectedView.getLayoutParams();
                llp.topMargin = NavigationBarUtils.dip2px(context, 30);
                selectedView.setLayoutParams(llp);
            }
        } else {

            selectedView.setVisibility(View.VISIBLE);
            config.leftInfo.bindTextView(leftText);
            config.rightRichButton.config.applyTo(rightBtn);
            rightBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    handleButtonClick(config.rightRichButton, v);
                }
            });
            LinearLayout.LayoutParams llp = (LinearLayout.LayoutParams) selectedView.getLayoutParams();
            llp.topMargin = NavigationBarUtils.dip2px(context, 30);
            selectedView.setLayoutParams(llp);
        }
    }


    /**
     * 绑定Title的逻辑
     */
    private void bindTitle() {
        titleView.setVisibility(View.VISIBLE);
        // The background resource if set, otherwise the theme's default big background, serves as
        // Glide's placeholder while the image loads.
        Drawable placeholder = config.backgroundResId != 0
                ? context.getResources().getDrawable(config.backgroundResId)
                : DidiThemeManager.getIns().getResPicker(context).getDrawable(R.attr.ggk_default_big_bg);
        // The header image is shown only when a URL or a resource id exists; otherwise upImg keeps
        // its layout visibility.
        if (!TextUtils.isEmpty(config.imageUrl) || config.imageResId != 0) {
            upImg.setVisibility(View.VISIBLE);
            // 优先使用图片地址，其次使用图片资源
            Object imageSource = !TextUtils.isEmpty(config.imageUrl) ? config.imageUrl
                    : config.imageResId != 0 ? (Object) Integer.valueOf(config.imageResId)
                    : DidiThemeManager.getIns().getResPicker(context).getDrawable(R.attr.ggk_default_big_bg);
            // Glide loads the URL when it is non-empty, else the resource id; for example an empty
            // imageUrl with a nonzero imageResId loads the resource.
            Glide.with(context).load(imageSource).placeholder(placeholder).into(upImg);
        }
        titleText.setVisibility(View.VISIBLE);
        // A rich title wins over a plain title, and with neither the title text is hidden; the
        // subtitle below follows the same rule.
        if (config.richTitle != null) {
            config.richTitle.bindTextView(titleText);
        } else if (config.title != null) {
            config.title.applyTo(titleText);
        } else {
            titleText.setVisibility(View.GONE);
        }
        if (config.richSubTitle != null) {
            subTitleText.setVisibility(View.VISIBLE);
            config.richSubTitle.bindTextView(subTitleText);
        } else if (config.subTitle != null) {
            subTitleText.setVisibility(View.VISIBLE);
            config.subTitle.applyTo(subTitleText);
        } else {
            subTitleText.setVisibility(View.GONE);
        }
    }

    private void findViews() {
        // Fills every field the bind steps use; the casts assume the layout's view types match.
        titleView =  findView(R.id.lego_drawer_title_include);
        selectedView =  findView(R.id.lego_drawer_selected_include);
        linkView =  findView(R.id.lego_drawer_link_include);
        checkboxView =  findView(R.id.lego_drawer_checkbox_include);
        btnHorizontalView =  findView(R.id.lego_drawer_btn_horizontal_include);
        btnVerticalView =  findView(R.id.lego_drawer_btn_vertical_include);

        closeImg = (ImageView) findView(R.id.lego_drawer_close_img);
        upImg = (ImageView) findView(R.id.lego_drawer_up_img);

        titleText = (TextView) findView(R.id.lego_drawer_title);
        subTitleText = (TextView) findView(R.id.lego_drawer_sub_title);

        extendedUpView = (FrameLayout) findView(R.id.lego_drawer_extended_up_view);
        extendedBottomView = (FrameLayout) findView(R.id.lego_drawer_extended_bottom_view);
        extendedView = (FrameLayout) findView(R.id.lego_drawer_extended_view);

        rightBtn = (TextView) findView(R.id.lego_drawer_right_btn);
        leftText = (TextView) findView(R.id.ggk_drawer_left_tv);

        linkText = (TextView) findView(R.id.lego_drawer_link_tv);
        checkBox = (CheckBox) findView(R.id.lego_drawer_cb);
        checkBoxDesc = (TextView) findView(R.id.lego_drawer_cb_desc);
        btnCancel = (TextView) findView(R.id.ggk_drawer_btn_cancel);
        btnOk = (TextView) findView(R.id.ggk_drawer_btn_ok);
        btnOkLottie = (LottieAnimationView) findView(R.id.ggk_drawer_btn_ok_lottie);

        btnV1 = (TextView) findView(R.id.ggk_drawer_btn_v1);
        btnV1Lottie = (LottieAnimationView) findView(R.id.ggk_drawer_btn_v1_lottie);
        btnV2 = (TextView) findView(R.id.ggk_drawer_btn_v2);
        btnV3 = (TextView) findView(R.id.ggk_drawer_btn_v3);
    }

    /**
     * 显示loading
     */
    @Override
    public void showLoading() {
        // The animation replaces whichever button layout is visible: the ok button in the
        // horizontal layout, btnV1 in the vertical one; with no buttons shown nothing happens.
        if (btnHorizontalView.getVisibility() == View.VISIBLE) {
            setLoading(true);
        } else if (btnVerticalView.getVisibility() == View.VISIBLE) {
            setLoading(false);
        }
    }

    /**
     * 设置按钮上的loading状态
     *
     * @param isOK 是否为确认按钮
     */
    private void setLoading(boolean isOK) {
        if (isOK) {
            btnOkLottie.setVisibility(View.VISIBLE);
            // The animation repeats indefinitely while the button it replaces is hidden.
            btnOkLottie.setRepeatCount(ValueAnimator.INFINITE);
            btnOkLottie.playAnimation();
            btnOk.setVisibility(View.GONE);
        } else {
            btnV1Lottie.setVisibility(View.VISIBLE);
            btnV1Lottie.setRepeatCount(ValueAnimator.INFINITE);
            btnV1Lottie.playAnimation();
            btnV1.setVisibility(View.GONE);
        }
        // Only the secondary buttons are disabled; the main button is already hidden behind the
        // animation.
        setButtonsEnabled(isOK, false);
    }

    /**
     * 设置文字按钮enable状态
     *
     * @param isOK   是否为确认按钮
     * @param enable enable状态
     */
    private void setButtonsEnabled(boolean isOK, boolean enable) {
        // true targets the horizontal layout's cancel button; false targets the vertical layout's
        // second and third buttons.
        if (isOK) {
            btnCancel.setEnabled(enable);
        } else {
            btnV2.setEnabled(enable);
            btnV3.setEnabled(enable);
        }
    }
}
