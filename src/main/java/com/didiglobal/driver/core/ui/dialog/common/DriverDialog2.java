/*
 * Android Dialog implementing DialogView over a fixed layout: the constructor inflates the layout
 * and binds its static views. The title and content setters reveal their views only when given
 * text, and setButtons builds a row or column of buttons at runtime inside the bottom frame. Calls
 * must follow an order: setButtons creates the buttons that the color setters and setCheckboxText
 * touch. setCheckboxText in turn binds the checkbox image that setChecked and
 * setCheckboxVisibility need. A shared checked flag gates the left button, whose clicks are
 * dropped and whose text is greyed while the checkbox is unticked.
 */
package com.didiglobal.driver.core.ui.dialog.common;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.Html;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.didichuxing.driver.sdk.CountryUtils;
import com.didiglobal.driver.au.R;
import com.garvidor.didi.util.ScreenUtils;

@Deprecated
class DriverDialog2 extends Dialog implements DialogView {

    private Context context;

    private ImageView     topImage;
    private TextView      titleText;
    private View          dialogIcon;
    private View          contentPaddingTop;
    private View          titleContentDivider;
    private TextView      contentTitleText;
    private TextView      contentText;
    private FrameLayout   extraFrame;
    private View          contentLine;
    private FrameLayout   bottomFrame;
    private ImageView     checkboxImage;
    private Button        leftButton;
    private Button        middleButton;
    private Button        rightButton;
    private DialogDriver.ButtonListener listener;
    /**
     * Starts true so the left button responds when there is no checkbox; setCheckboxText turns it
     * false until the user ticks the box.
     */
    private boolean                     checked = true;
    /**
     * Last color given to setLeftButtonColor, restored on the left button when the checkbox
     * becomes ticked.
     */
    private int                         checkedColor;


    DriverDialog2(Context context) {
        super(context, R.style.Dialog);
        // The layout must be set before bindViews, since findViewById searches it.
        super.setContentView(R.layout.driver_sdk_base_dialog_layout);
        this.context = context;
        bindViews();
    }

    @Override
    protected void onStart() {
        super.onStart();
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            // Stretches the window to the full screen width on each start; the height stays as the
            // layout params had it.
            layoutParams.width = ScreenUtils.getScreenWidth();
            window.setAttributes(layoutParams);
        }
    }

    private void bindViews() {
        topImage = findViewById(R.id.top_image);
        titleText = findViewById(R.id.driver_dialog_title_txt);
        dialogIcon = findViewById(R.id.driver_dialog_icon);
        contentPaddingTop = findViewById(R.id.content_padding_top);
        titleContentDivider = findViewById(R.id.between_title_and_content);
        contentTitleText = findViewById(R.id.driver_dialog_content_title);
        contentText = findViewById(R.id.driver_dialog_content);
        extraFrame = findViewById(R.id.driver_dialog_ext);
        contentLine = findViewById(R.id.driver_dialog_content_line);
        bottomFrame = findViewById(R.id.driver_dialog_bottom);
    }

    @Override
    public void showDialog(boolean cancelable) {
        // Returns without showing when the dialog's context is an Activity that is already
        // finishing; exceptions from show are printed and swallowed.
        if (getContext() instanceof Activity) {
            Activity activity = (Activity) getContext();
            if (activity.isFinishing()) {
                return;
            }
        }
        try {
            setCancelable(cancelable);
            super.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setImage(Bitmap bitmap) {
        topImage.setVisibility(View.VISIBLE);
        topImage.setImageBitmap(bitmap);
    }

    @Override
    public void setTitle(CharSequence title) {
        // Null or empty titles return early, leaving the title, divider and top padding as they
        // were.
        if (title == null || title.length() <= 0) {
            return;
        }

        titleText.setText(title);
        titleText.setVisibility(View.VISIBLE);
        // With a title, the divider takes the place of the top padding.
        titleContentDivider.setVisibility(View.VISIBLE);
        contentPaddingTop.setVisibility(View.GONE);
    }

    @Override
    public void setContentTitle(CharSequence contentTitle) {
        // Only null is skipped; an empty CharSequence still makes the content title visible,
        // though the Builder already turns empty strings into null.
        if (contentTitle == null) {
            return;
        }

        contentTitleText.setText(contentTitle);
        contentTitleText.setVisibility(View.VISIBLE);
        contentPaddingTop.setVisibility(View.VISIBLE);
    }

    @Override
    public void setContentTitleGravity(int contentTitleGravity) {
        contentTitleText.setGravity(toAbsoluteGravity(contentTitleGravity));
    }

    @Override
    public void setContent(CharSequence content) {
        if (content == null) {
            return;
        }

        contentText.setText(content);
        contentText.setVisibility(View.VISIBLE);

        // Padding without a divider is applied only when no title text is present yet. If setTitle
        // runs later, it switches back to a divider without padding, so the call order between
        // these two does not change the result.
        if (titleText.getText() == null || titleText.getText().length() <= 0) {
            contentPaddingTop.setVisibility(View.VISIBLE);
            titleContentDivider.setVisibility(View.GONE);
        }
    }

    @Override
    public void setContentGravity(int contentGravity) {
        contentText.setGravity(toAbsoluteGravity(contentGravity));
    }

    @Override
    public void setCheckboxText(CharSequence checkboxText) {
        if (checkboxText == null) {
            return;
        }
        // Adding a checkbox disables the left button: clicks are ignored while checked is false,
        // and its text is grey until the box is ticked. leftButton must already exist, so
        // setButtons has to run first.
        checked = false;
        leftButton.setTextColor(Color.parseColor("#CCCCCC"));
        checkboxImage = findViewById(R.id.driver_dialog_default_radio_img);
        TextView textView = findViewById(R.id.driver_dialog_default_radio_text);
        View contentView = findViewById(R.id.driver_dialog_default_radio_click);

        // Tapping the radio area toggles through setChecked, which updates the icon, the left
        // button color and the flag together.
        contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checked) {
                    setChecked(false);
                } else {
                    setChecked(true);
                }
            }
        });

        textView.setText(checkboxText);
        // Tapping the label does not toggle; it only reports onRadioTextClick.
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onRadioTextClick(DriverDialog2.this, textView);
                }
            }
        });
        View checkboxButton = findViewById(R.id.driver_dialog_default_radio);
        checkboxButton.setVisibility(View.VISIBLE);
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) contentLine
                .getLayoutParams();
        // Drops the content line's top margin once the checkbox row is visible.
        lp.topMargin = ScreenUtils.dpToPx(0.0f);
        contentLine.setLayoutParams(lp);
    }

    @Override
    public void setChecked(boolean checked) {
        // No-op until setCheckboxText has bound checkboxImage.
        if (checkboxImage == null)
            return;
        if (checked) {
            checkboxImage.setImageResource(R.drawable.driver_dialog_icon_check_box_select);
            leftButton.setTextColor(checkedColor);
        } else {
            leftButton.setTextColor(Color.parseColor("#CCCCCC"));
            checkboxImage.setImageResource(R.drawable.driver_dialog_icon_check_box_normal);
        }
        this.checked = checked;
    }

    @Override
    public void setCheckboxVisibility(int visibility) {
        if (checkboxImage == null)
            return;
        checkboxImage.setVisibility(visibility);
    }

    @Override
    public void setLeftButtonColor(int color) {
        // Stored even when the button is absent, so setChecked(true) can restore it later.
        checkedColor = color;
        if (leftButton != null) {
            leftButton.setTextColor(color);
        }
    }

    @Override
    public void setMiddleButtonColor(int color) {
        if (middleButton != null) {
            middleButton.setTextColor(color);
        }
    }

    @Override
    public void setRightButtonColor(int color) {
        if (rightButton != null) {
            rightButton.setTextColor(color);
        }
    }

    /**
     * Stacks the buttons vertically when {@code cancelable} is true, otherwise lays them out in a row.
     */
    @Override
    public void setButtons(String leftButtonText, String middleButtonText, String rightButtonText,
                           boolean cancelable) {
        // Null or empty texts give null buttons, which the layout and click binding skip. Each
        // call appends a new row container to bottomFrame and replaces the button fields.
        LinearLayout linearLayout = new LinearLayout(context);
        leftButton = createButton(leftButtonText);
        middleButton = createButton(middleButtonText);
        rightButton = createButton(rightButtonText);

        if (cancelable) {
            addButtonsVertical(linearLayout);
        } else {
            addButtonsHorizontal(linearLayout);
        }
        bottomFrame.addView(linearLayout,
                new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
        // The listener is read at click time, so setListener may be called after this.
        bindButtonClicks();
    }

    private void addButtonsHorizontal(LinearLayout linearLayout) {
        int height = context.getResources().getDimensionPixelSize(R.dimen.driver_sdk_dialog_button_height);
        // Width 0 with weight 1 splits the row evenly among the buttons present.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, height);
        layoutParams.weight = 1.0f;
        layoutParams.gravity = Gravity.CENTER;
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        // Order is right, middle, left, with a 1 px vertical divider before the middle and left
        // buttons; texts for right and left only give right, divider, left.
        if (rightButton != null) {
            linearLayout.addView(rightButton, layoutParams);
        }
        if (middleButton != null) {
            addDivider(linearLayout, false);
            linearLayout.addView(middleButton, layoutParams);
        }
        if (leftButton != null) {
            addDivider(linearLayout, false);
            linearLayout.addView(leftButton, layoutParams);
        }
    }

    private void addButtonsVertical(LinearLayout linearLayout) {
        int height = context.getResources().getDimensionPixelSize(R.dimen.driver_sdk_dialog_button_height);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height);
        layoutParams.weight = 1.0f;
        layoutParams.gravity = Gravity.CENTER;

        linearLayout.setOrientation(LinearLayout.VERTICAL);
        // When the brazil country check is true, buttons stack right, middle, left; otherwise
        // left, middle, right, with each later button preceded by a 1 px full-width divider.
        if (CountryUtils.isAnyCountry(new String[]{"brazil"})) {
            if (rightButton != null) {
                linearLayout.addView(rightButton, layoutParams);
            }
            if (middleButton != null) {
                addDivider(linearLayout, true);
                linearLayout.addView(middleButton, layoutParams);
            }
            if (leftButton != null) {
                addDivider(linearLayout, true);
                linearLayout.addView(leftButton, layoutParams);
            }
        } else {
            if (leftButton != null) {
                linearLayout.addView(leftButton, layoutParams);
            }
            if (middleButton != null) {
                addDivider(linearLayout, true);
                linearLayout.addView(middleButton, layoutParams);
            }
            if (rightButton != null) {
                addDivider(linearLayout, true);
                linearLayout.addView(rightButton, layoutParams);
            }
        }
    }

    private void bindButtonClicks() {
        if (leftButton != null) {
            leftButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Left clicks are ignored while a checkbox exists and is unticked.
                    if (checked && listener != null) {
                        listener.onFirstButtonClick(DriverDialog2.this, leftButton);
                    }
                }
            });
        }
        if (middleButton != null) {
            middleButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onThirdButtonClick(DriverDialog2.this, middleButton);
                    }
                }
            });
        }
        if (rightButton != null) {
            rightButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onSecondButtonClick(DriverDialog2.this, rightButton);
                    }
                }
            });
        }
    }

    private void addDivider(LinearLayout linearLayout, boolean horizontal) {
        // horizontal means a horizontal line, full width and 1 px tall, placed between stacked
        // buttons; otherwise the line is 1 px wide and full height, between side-by-side buttons.
        int width = horizontal ? LinearLayout.LayoutParams.MATCH_PARENT : 1;
        int height = horizontal ? 1 : LinearLayout.LayoutParams.MATCH_PARENT;
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width, height);
        View view = new View(context);
        view.setBackgroundColor(Color.parseColor("#c8c8c8"));
        linearLayout.addView(view, layoutParams);
    }

    private Button createButton(String text) {
        // Returning null here is how a missing button is represented everywhere else in this
        // class.
        if (text == null || text.length() <= 0) {
            return null;
        }
        Button button = new Button(context);
        // Button text is parsed as HTML, so markup in button strings is rendered rather than shown
        // literally.
        button.setText(Html.fromHtml(text));
        button.setAllCaps(false);
        button.setGravity(Gravity.CENTER);
        button.setIncludeFontPadding(false);
        // The dimension is already in pixels, so it is applied as PX to avoid scaling it a second
        // time.
        button.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                context.getResources()
                        .getDimensionPixelSize(R.dimen.font_size_15));
        button.setBackgroundResource(R.drawable.driver_sdk_dialog_button_selector);
        return button;
    }

    @Override
    public void setListener(DialogDriver.ButtonListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean isShowing() {
        return super.isShowing();
    }

    @Override
    public void dismissIfShowing() {
        // Guarded so dismissing a dialog that is not showing does nothing.
        if (isShowing()) {
            super.dismiss();
        }

    }

    /**
     * Replaces LEFT/RIGHT with START/END so the gravity follows the layout direction.
     */
    private int toAbsoluteGravity(int gravity) {
        // Gravity.START contains LEFT's bits and END contains RIGHT's. So LEFT | CENTER_VERTICAL
        // becomes START | CENTER_VERTICAL, and START itself comes back unchanged. CENTER or
        // CENTER_HORIZONTAL match neither test and pass through as given.
        if ((gravity & Gravity.LEFT) == Gravity.LEFT) {
            gravity &= ~Gravity.LEFT;
            gravity |= Gravity.START;
        } else if ((gravity & Gravity.RIGHT) == Gravity.RIGHT) {
            gravity &= ~Gravity.RIGHT;
            gravity |= Gravity.END;
        }
        return gravity;
    }

}
