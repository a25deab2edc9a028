/*
 * Builds, in code, a white vertical card row: an 11dp divider, then a 90dp relative layout with an
 * icon, a title and an optional description on the start side and a ratio area on the end side,
 * then a hidden full-width note strip at the bottom. All views are created in the constructor,
 * stored in fields, and later changed only through the public setters. setRatio chooses between a
 * ReduceView and plain bold text in the ratio area. setShowCrTip reveals the note strip and
 * replaces the whole row's background. No click handling is set up here.
 */
package com.didi.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.didiglobal.driver.au.R;
import com.didiglobal.driver.common.ui.DensityUtils;
import com.didiglobal.ui.text.GlobalTextView;

public class ItemRateContentView extends LinearLayout {

	private LinearLayout contentLayout;
	private GlobalTextView title;
	private GlobalTextView desc;
	private ImageView icon;

	private GlobalTextView ratioText;
	private FrameLayout ratioContainer;
	private RelativeLayout itemLayout;
	private ReduceView reduceView;
	/**
	 * Third child of this LinearLayout, after the divider and the 90dp row. When shown, it extends
	 * the card below the row instead of overlapping it.
	 */
	private RelativeLayout crTipLayout;
	private GlobalTextView crTipText;

	public ItemRateContentView(Context context) {
		this(context, null);
	}

	public ItemRateContentView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public ItemRateContentView(Context context, AttributeSet attrs,
			int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initView(context);
	}

	private void initView(Context context) {
		setOrientation(LinearLayout.VERTICAL);
		setBackgroundColor(Color.WHITE);
		addDivider(context);
		initItem(context);
		// The note strip must be added after initItem so that it sits below the row.
		initCrTip(context);
	}

	private void addDivider(Context context) {
		View divider = new View(context);
		divider.setBackgroundColor(getResources().getColor(
				R.color.color_F3F4F5));
		divider.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,
				DensityUtils.dp2px(context, 11)));
		addView(divider);
	}

	private void initItem(Context context) {
		RelativeLayout parent = new RelativeLayout(context);
		// This container is local only. Here the itemLayout field holds the inner block with the
		// icon and text, not this 90dp container.
		parent.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, DensityUtils.dp2px(context, 90)));
		parent.setPadding(DensityUtils.dp2px(context, 20), 0, DensityUtils.dp2px(context, 20), 0);
		addView(parent);

		ratioContainer = new FrameLayout(context);
		ratioContainer.setId(R.id.refuse_item_ratio);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		// The rules below are added after setLayoutParams. This still works because the view keeps
		// this same params object and layout has not run yet.
		ratioContainer.setLayoutParams(params);
		params.addRule(RelativeLayout.ALIGN_PARENT_END);
		params.addRule(RelativeLayout.CENTER_VERTICAL);
		parent.addView(ratioContainer);

		initRatio(context);
		ratioContainer.setVisibility(View.GONE);

		itemLayout = new RelativeLayout(context);
		RelativeLayout.LayoutParams itemLayoutParams = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		// START_OF uses the ratio container's id, and the 20dp end margin keeps the text clear of
		// it. Without ALIGN_PARENT_START, RelativeLayout still places the block at the parent's
		// start by default.
		itemLayoutParams.addRule(RelativeLayout.START_OF, R.id.refuse_item_ratio);
		itemLayoutParams.setMarginEnd(DensityUtils.dp2px(context, 20));
		// The 27dp top margin positions the text block. alignItemCenter later adds vertical
		// centring on top of this margin.
		itemLayoutParams.topMargin = DensityUtils.dp2px(context, 27);
		itemLayout.setLayoutParams(itemLayoutParams);
		parent.addView(itemLayout);

		icon = new ImageView(context);
		icon.setId(R.id.refuse_item_icon);
		RelativeLayout.LayoutParams iconParams = new RelativeLayout.LayoutParams(DensityUtils.dp2px(context, 18),
				DensityUtils.dp2px(context, 18));
		iconParams.addRule(RelativeLayout.ALIGN_PARENT_START);
		iconParams.topMargin = DensityUtils.dp2px(getContext(), 2);
		icon.setLayoutParams(iconParams);
		itemLayout.addView(icon);

		contentLayout = new LinearLayout(context);
		contentLayout.setId(R.id.refuse_item_ll);
		RelativeLayout.LayoutParams contentParams = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		// Only a start margin is set here. The gap before the ratio area comes from itemLayout's
		// end margin.
		contentParams.setMarginStart(DensityUtils.dp2px(context, 8));
		contentParams.addRule(RelativeLayout.END_OF, R.id.refuse_item_icon);
		contentLayout.setLayoutParams(contentParams);
		contentLayout.setOrientation(LinearLayout.VERTICAL);
		itemLayout.addView(contentLayout);
		initTitleDesc(context);
	}

	private void initCrTip(Context context) {
		crTipLayout = new RelativeLayout(context);
		crTipLayout.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		// The strip has 20dp horizontal and 7dp vertical padding and wraps the text height, so its
		// height follows the length of the note.
		crTipLayout.setPadding(DensityUtils.dp2px(context, 20), DensityUtils.dp2px(context, 7), DensityUtils.dp2px(context, 20), DensityUtils.dp2px(context, 7));
		crTipLayout.setBackground(context.getResources().getDrawable(R.drawable.bg_wr_cr_tip));

		addView(crTipLayout);

		crTipText = new GlobalTextView(context);
		crTipText.setTextColor(context.getResources().getColor(R.color.color_5D6872));
		crTipText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
		crTipLayout.addView(crTipText);
		// Hidden, so it takes no space until setShowCrTip is called.
		crTipLayout.setVisibility(GONE);
	}

	private void initRatio(Context context) {
		reduceView = new ReduceView(context);
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		reduceView.setLayoutParams(params);
		// Default tip text from resources. setRatio replaces it only when given a non-empty tip.
		reduceView.setTipText(R.string.GDriver_Centre_Reduced_to_fEia);
		reduceView.setNormal(true);
		ratioContainer.addView(reduceView);

		ratioText = new GlobalTextView(context);
		ratioText.setTypeface(null, Typeface.BOLD);
		FrameLayout.LayoutParams ratioTextParams = new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		ratioText.setLayoutParams(ratioTextParams);
		ratioText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
		ratioText.setTextColor(context.getResources().getColor(
				R.color.color_474747));
		ratioContainer.addView(ratioText);
	}

	private void initTitleDesc(Context context) {
		title = new GlobalTextView(context);
		LayoutParams titleParams = new LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		title.setLayoutParams(titleParams);
		title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		title.setTypeface(Typeface.DEFAULT_BOLD);
		title.setTextColor(context.getResources().getColor(
				R.color.color_text_333333));
		contentLayout.addView(title);

		desc = new GlobalTextView(context);
		LayoutParams descParams = new LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		descParams.setMargins(0, DensityUtils.dp2px(context, 5), 0, 0);
		desc.setLayoutParams(descParams);
		desc.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		desc.setTextColor(context.getResources().getColor(
				R.color.color_text_666666));
		contentLayout.addView(desc);
		// Starts GONE so a row with only a title has no blank gap. setDesc reveals it.
		desc.setVisibility(View.GONE);
	}

	/**
	 * 设置比例字体大小
	 */
	public void setRatioTextSize(int size) {
		// Unlike the fee row, the size goes only to ReduceView. ratioText keeps its 12sp size when
		// setRatio is called with false.
		reduceView.setRatioTextSize(size);
	}

	/**
	 * The ratio area is always made visible. true shows ReduceView with the ratio and, if
	 * non-empty, the tip. false shows only the bold ratio text.
	 */
	public void setRatio(boolean isReduce, CharSequence ratio, String tip) {
		ratioContainer.setVisibility(VISIBLE);
		if (isReduce) {
			reduceView.setVisibility(VISIBLE);
			reduceView.setRatioText(ratio);
			if (!TextUtils.isEmpty(tip)) {
				reduceView.setTipText(tip);
			}
			ratioText.setVisibility(GONE);
		} else {
			ratioText.setVisibility(VISIBLE);
			ratioText.setText(ratio);
			reduceView.setVisibility(GONE);
		}
	}

	public void setTitle(String titleText) {
		// A null or empty title is ignored, and the previous text stays.
		if (!TextUtils.isEmpty(titleText)) {
			title.setText(titleText);
		}
	}

	public void setDesc(String descText) {
		// The description becomes visible even when the text is null or empty.
		desc.setVisibility(VISIBLE);
		desc.setText(descText);
	}

	public void alignItemCenter() {
		// Centres the icon-and-text block vertically in the 90dp row while its 27dp top margin
		// remains set.
		RelativeLayout.LayoutParams itemLayoutParams = (RelativeLayout.LayoutParams) itemLayout.getLayoutParams();
		itemLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
		itemLayout.setLayoutParams(itemLayoutParams);
	}

	public void setShowCrTip(String crTip) {
		// There is no empty check, so null or empty text still reveals the strip. The row's white
		// background is then replaced by a drawable resource, and nothing shown here restores the
		// white.
		crTipLayout.setVisibility(VISIBLE);
		crTipText.setText(crTip);
		setBackground(getContext().getResources().getDrawable(R.drawable.bg_wr_cr_item));
	}

	public void setIconUrl(String iconUrl) {
		// Glide loads the image asynchronously into the 18dp icon.
		Glide.with(getContext()).load(iconUrl).into(icon);
	}
}
