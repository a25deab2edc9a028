/*
 * Builds an expandable FAQ row in code. The row is a vertical stack: a 1dp divider, then a header
 * row with a leading icon, a bold title and a trailing indicator icon, then a description that
 * starts hidden. Construction runs a fixed chain from addDivider into the header, the description
 * and the click setup, so every child field exists once the constructor returns. Each tap flips
 * the expanded flag, shows or hides the description, updates the indicator icon and reports an
 * analytics event. Callers fill in the text through setTitle and setDesc.
 */
package com.didi.ui;

import android.content.Context;
import android.graphics.Typeface;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.didi.sdk.util.LocaleUtil;
import com.didi.util.OmegaEventTracker;
import com.didiglobal.driver.au.R;
import com.didiglobal.driver.common.ui.DensityUtils;
import com.didiglobal.driver.core.support.util.SystemUtil2;
import com.didiglobal.ui.text.GlobalTextView;

public class QuestionItemView extends LinearLayout {

    /**
     * Tracks whether the description is shown; it starts false to match the GONE description set
     * in addDescView.
     */
    private boolean expanded;
    private GlobalTextView titleView;
    private GlobalTextView descView;
    private ImageView closeIcon;

    public QuestionItemView(Context context) {
        this(context, null);
    }


    public QuestionItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * All constructors funnel here; children are built without inflation, so attrs and
     * defStyleAttr only reach the LinearLayout superclass.
     */
    public QuestionItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        addDivider(context);
    }

    /**
     * Besides adding the divider, this drives the rest of construction: the calls below fix the
     * child order as divider, header row, description. The click listener is attached only after
     * descView and closeIcon exist, because onClick dereferences both.
     */
    private void addDivider(Context context) {
        View divider = new View(context);
        divider.setBackgroundColor(getResources().getColor(R.color.color_F3F4F5));
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dipToPx(context,1));
        lp.addRule(RelativeLayout.BELOW, R.id.refuse_tip);
        divider.setLayoutParams(lp);
        addView(divider);
        addHeaderRow(context);
        addDescView(context);
        setupClickListener();
    }

    /**
     * The header is a RelativeLayout so the title can stretch between the two icons through
     * id-relative rules. The rules refer to the icons by the ids set below, so those ids must stay
     * unique within this row.
     */
    private void addHeaderRow(Context context) {
        RelativeLayout parent = new RelativeLayout(context);
        parent.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(parent);
        ImageView icon = new ImageView(context);
        icon.setId(R.id.refuse_icon);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(DensityUtils.dipToPx(context,14), DensityUtils.dipToPx(context,17));
        lp.addRule(RelativeLayout.CENTER_VERTICAL);
        icon.setImageDrawable(SystemUtil2.getDrawableCompat(R.drawable.question_item_icon));
        // Icons swap sides for right-to-left layouts
        if (LocaleUtil.isRightToLeft()) {
            lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            lp.setMargins(0, 0, DensityUtils.dipToPx(context, 20), 0);
        } else {
            lp.setMargins(DensityUtils.dipToPx(context, 20), 0, 0,0);
        }
        icon.setLayoutParams(lp);
        parent.addView(icon);
        // Kept as a field because the click handler passes it on to expandIcon and collapseIcon on
        // every tap.
        closeIcon = new ImageView(context);
        closeIcon.setId(R.id.refuse_icon2);
        RelativeLayout.LayoutParams closeIconParams = new RelativeLayout.LayoutParams(DensityUtils.dipToPx(context,10), DensityUtils.dipToPx(context,10));
        if (LocaleUtil.isRightToLeft()) {
            closeIconParams.addRule(RelativeLayout.CENTER_VERTICAL);
            closeIconParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            closeIconParams.setMargins(DensityUtils.dipToPx(context,20),0,0,0);
        } else {
            closeIconParams.addRule(RelativeLayout.CENTER_VERTICAL);
            closeIconParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            closeIconParams.setMargins(0,0,DensityUtils.dipToPx(context, 20),0);
        }
        closeIcon.setLayoutParams(closeIconParams);
        closeIcon.setImageResource(R.drawable.refuse_close);
        parent.addView(closeIcon);
        titleView = new GlobalTextView(context);
        titleView.setId(R.id.refuse_tip);
        RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        titleParams.setMargins(DensityUtils.dipToPx(context,8.5f), DensityUtils.dipToPx(context,17), DensityUtils.dipToPx(context,20), DensityUtils.dipToPx(context,17));
        // The title fills the space between the icons. In left-to-right layout the leading icon is
        // on the left, so the title sits right of it and left of the close icon. Right-to-left
        // layout swaps both anchors.
        if (LocaleUtil.isRightToLeft()) {
            titleParams.addRule(RelativeLayout.LEFT_OF, R.id.refuse_icon);
            titleParams.addRule(RelativeLayout.RIGHT_OF, R.id.refuse_icon2);
        } else {
            titleParams.addRule(RelativeLayout.LEFT_OF, R.id.refuse_icon2);
            titleParams.addRule(RelativeLayout.RIGHT_OF, R.id.refuse_icon);
        }
        titleView.setLayoutParams(titleParams);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        titleView.setTypeface(Typeface.DEFAULT_BOLD);
        titleView.setTextColor(context.getResources().getColor(R.color.color_text_333333));
        parent.addView(titleView);
    }

    private void addDescView(Context context) {
        descView = new GlobalTextView(context);
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // The 42.5dp start margin lines the description up under the title in left-to-right
        // layout: 20dp icon margin + 14dp icon width + 8.5dp title margin = 42.5dp.
        lp.setMargins(DensityUtils.dipToPx(context,42.5f), 0, DensityUtils.dipToPx(context,28.5f), DensityUtils.dipToPx(context,17));
        descView.setLayoutParams(lp);
        descView.setCompoundDrawablePadding(DensityUtils.dipToPx(context,8.5f));
        descView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        descView.setTextColor(context.getResources().getColor(R.color.color_text_666666));
        addView(descView);
        // Hidden until the first tap; GONE rather than INVISIBLE, so a collapsed row takes no
        // height.
        descView.setVisibility(GONE);
    }

    private void setupClickListener() {
        // Tapping the item toggles the description
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (expanded) {
                    expanded = false;
                    descView.setVisibility(GONE);
                    OrderShowViewPresenterV2.collapseIcon(closeIcon);
                } else {
                    expanded = true;
                    descView.setVisibility(VISIBLE);
                    OrderShowViewPresenterV2.expandIcon(closeIcon);
                }
                // Reported on every tap, whether it expands or collapses the row.
                OmegaEventTracker.reportCancelResultFaqUnfold("child");
            }
        });

    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    /**
     * Takes a CharSequence so spans survive; the LinkMovementMethod makes any link spans in it
     * respond to taps.
     */
    public void setDesc(CharSequence desc) {
        descView.setText(desc);
        descView.setMovementMethod(LinkMovementMethod.getInstance());
    }
}
