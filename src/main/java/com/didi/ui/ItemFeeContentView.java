/*
 * Builds, in code, a white vertical card row: an 11dp grey divider, then a 90dp relative layout
 * with an icon, a bold title and an optional description on the start side, a ratio area on the
 * end side, and a hidden tappable tip strip below. All child views are created once in the
 * constructor and kept in fields. The public setters then change the text, visibility, colours and
 * layout params of those same views. The ratio area shows either a ReduceView or plain bold text,
 * chosen by setRatio's flag. setTip reveals the strip, grows the row to 130dp and supplies the URL
 * that a tap on the strip opens.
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
import com.didiglobal.driver.core.support.util.WebUtils;
import com.didiglobal.ui.text.GlobalTextView;

public class ItemFeeContentView extends LinearLayout {

	private LinearLayout contentLayout;
	private GlobalTextView title;
	private GlobalTextView desc;
	private RelativeLayout itemParent;
	private ImageView icon;

	private GlobalTextView ratioText;
	private FrameLayout ratioContainer;
	private RelativeLayout itemLayout;
	private RelativeLayout tipLayout;
	private GlobalTextView tipText;
	private ImageView tipIcon;

	/**
	 * The tip listener reads this field at tap time, so a later setTip call changes where the tip
	 * leads without registering the listener again.
	 */
	private String jumpUrl;
	private ReduceView reduceView;

	public ItemFeeContentView(Context context) {
		this(context, null);
	}

	public ItemFeeContentView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	/**
	 * Both shorter constructors end up here. initView must run before setClickListener, because
	 * the tip layout that receives the listener is only created inside initItem.
	 */
	public ItemFeeContentView(Context context, AttributeSet attrs,
			int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initView(context);
		setClickListener();
	}

	private void initView(Context context) {
		setOrientation(LinearLayout.VERTICAL);
		setBackgroundColor(Color.WHITE);
		// The divider is added first, so it sits above the row in this vertical layout.
		addDivider(context);
		initItem(context);
	}

	private void setClickListener() {
		tipLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// A null or empty URL makes the tap do nothing. That is the case until setTip
				// supplies a URL.
				if (!TextUtils.isEmpty(jumpUrl)) {
					WebUtils.openWebView(getContext(), jumpUrl, false);
				}
			}
		});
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
		itemLayout = new RelativeLayout(context);
		// The height is fixed at 90dp. setTip later raises it to 130dp to make room for the tip
		// strip.
		itemLayout.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, DensityUtils.dp2px(context, 90)));
		itemLayout.setPadding(DensityUtils.dp2px(context, 20), 0, DensityUtils.dp2px(context, 20), 0);
		addView(itemLayout);

		ratioContainer = new FrameLayout(context);
		// This id lets itemParent's START_OF rule find this sibling, so the text area ends before
		// the ratio area instead of running under it.
		ratioContainer.setId(R.id.refuse_item_ratio);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.ALIGN_PARENT_END);
		params.addRule(RelativeLayout.CENTER_VERTICAL);
		ratioContainer.setLayoutParams(params);
		itemLayout.addView(ratioContainer);

		// This must come after ratioContainer is created, because initRatio adds its two children
		// into it. The container stays hidden until setRatio is called.
		initRatio(context);
		ratioContainer.setVisibility(View.GONE);

		itemParent = new RelativeLayout(context);
		itemParent.setId(R.id.refuse_item_parent);
		RelativeLayout.LayoutParams itemParentParams = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		itemParentParams.addRule(RelativeLayout.ALIGN_PARENT_START);
		// ALIGN_PARENT_START and START_OF bound both edges, so MATCH_PARENT width here means the
		// space between the start padding and the ratio area.
		itemParentParams.addRule(RelativeLayout.START_OF, R.id.refuse_item_ratio);
		itemParentParams.topMargin = DensityUtils.dp2px(context, 23);
		itemParent.setLayoutParams(itemParentParams);
		itemLayout.addView(itemParent);

		icon = new ImageView(context);
		icon.setId(R.id.refuse_item_icon);
		RelativeLayout.LayoutParams iconParams = new RelativeLayout.LayoutParams(DensityUtils.dp2px(context, 18),
				DensityUtils.dp2px(context, 18));
		iconParams.addRule(RelativeLayout.ALIGN_PARENT_START);
		// Moves the icon 2dp below the top of itemParent, where the title also begins.
		iconParams.topMargin = DensityUtils.dp2px(getContext(), 2);
		icon.setLayoutParams(iconParams);
		itemParent.addView(icon);

		contentLayout = new LinearLayout(context);
		contentLayout.setId(R.id.refuse_item_ll);
		RelativeLayout.LayoutParams contentParams = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		// The 8dp margins on both sides separate the text from the icon and from the ratio area.
		contentParams.setMarginEnd(DensityUtils.dp2px(context, 8));
		contentParams.setMarginStart(DensityUtils.dp2px(context, 8));
		contentParams.addRule(RelativeLayout.END_OF, R.id.refuse_item_icon);
		contentLayout.setLayoutParams(contentParams);
		contentLayout.setOrientation(LinearLayout.VERTICAL);
		itemParent.addView(contentLayout);
		// contentLayout must already exist, because the title and then the description are added
		// into it in that order.
		initTitleDesc(context);

		tipLayout = new RelativeLayout(context);
		RelativeLayout.LayoutParams tipLayoutParams = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		tipLayoutParams.setMargins(0, 0, 0, DensityUtils.dp2px(context, 20));
		// The strip is placed under the icon and text block by that block's id. Its bottom margin
		// keeps 20dp free at the foot of the row.
		tipLayoutParams.addRule(RelativeLayout.BELOW, R.id.refuse_item_parent);

		tipLayout.setLayoutParams(tipLayoutParams);
		itemLayout.addView(tipLayout);
		initTip(context, tipLayout);
		// Hidden until setTip. While hidden it takes no space and the row keeps its 90dp height.
		tipLayout.setVisibility(View.GONE);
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
		// ReduceView and ratioText share the same FrameLayout. After setRatio, exactly one of them
		// is visible.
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

	private void initTip(Context context, RelativeLayout parent) {
		tipIcon = new ImageView(context);
		tipIcon.setId(R.id.refuse_icon3);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				DensityUtils.dp2px(context, 12), DensityUtils.dp2px(context, 12));
		// The 12dp icon gets 9dp on both sides and is centred vertically against the strip's
		// height.
		params.setMargins(DensityUtils.dp2px(context, 9), 0,
				DensityUtils.dp2px(context, 9), 0);
		params.addRule(RelativeLayout.CENTER_VERTICAL);
		tipIcon.setLayoutParams(params);
		parent.addView(tipIcon);

		tipText = new GlobalTextView(context);
		RelativeLayout.LayoutParams tipTextParams = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		// The strip wraps its content, so these 11dp top and bottom margins on the text set the
		// strip's height.
		tipTextParams.setMargins(0, DensityUtils.dp2px(context, 11), 0,
				DensityUtils.dp2px(context, 11));
		tipTextParams.addRule(RelativeLayout.END_OF, R.id.refuse_icon3);
		tipText.setLayoutParams(tipTextParams);
		tipText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		parent.addView(tipText);

		// The arrow is not kept in a field. It is pinned to the end of the strip and is not
		// changed after creation.
		ImageView imageView = new ImageView(context);
		RelativeLayout.LayoutParams arrowParams = new RelativeLayout.LayoutParams(
				DensityUtils.dp2px(context, 11), DensityUtils.dp2px(context, 11));
		arrowParams.setMargins(DensityUtils.dp2px(context, 9), 0,
				DensityUtils.dp2px(context, 9), 0);
		arrowParams.addRule(RelativeLayout.ALIGN_PARENT_END);
		arrowParams.addRule(RelativeLayout.CENTER_VERTICAL);
		imageView.setLayoutParams(arrowParams);
		imageView.setImageResource(R.drawable.refuse_icon_arrow);
		parent.addView(imageView);
	}

	/**
	 * The ratio area is always made visible. Example: setRatio(true, "80%", null) shows ReduceView
	 * with "80%" and keeps its current tip text, hiding ratioText. setRatio(false, "80%", null)
	 * shows only the bold text "80%" and hides ReduceView.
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

	/**
	 * A null or empty title is ignored, and the previous text stays.
	 */
	public void setTitle(String titleText) {
		if (!TextUtils.isEmpty(titleText)) {
			title.setText(titleText);
		}
	}

	/**
	 * Unlike setTitle, a null or empty value still makes the description visible, along with its
	 * 5dp top margin.
	 */
	public void setDesc(String descText) {
		desc.setVisibility(VISIBLE);
		desc.setText(descText);
	}

	/**
	 * 设置比例字体大小
	 */
	public void setRatioTextSize(int size) {
		// The size is in sp and applies only to the plain ratio text, not to ReduceView.
		ratioText.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
	}

	public void alignItemCenter() {
		// Adds vertical centring to itemParent inside the 90dp row. Its 23dp top margin stays set
		// and still takes part in the layout.
		RelativeLayout.LayoutParams itemParentParams = (RelativeLayout.LayoutParams) itemParent.getLayoutParams();
		itemParentParams.addRule(RelativeLayout.CENTER_VERTICAL);
		itemParent.setLayoutParams(itemParentParams);
	}

	public void setIconUrl(String iconUrl) {
		// Glide loads the image asynchronously into the 18dp icon, scoped to this view's context.
		Glide.with(getContext()).load(iconUrl).into(icon);
	}

	public void setTip(String bgColor, String textColor, String jumpUrl,
			String tip, String icon) {
		// Stored even when null or empty, in which case tapping the tip does nothing.
		this.jumpUrl = jumpUrl;
		if (!TextUtils.isEmpty(bgColor)) {
			// Color.parseColor throws IllegalArgumentException for a string it cannot parse. An
			// empty value keeps the current background, and the same applies to the text colour
			// below.
			tipLayout.setBackgroundColor(Color.parseColor(bgColor));
		}
		if (!TextUtils.isEmpty(textColor)) {
			tipText.setTextColor(Color.parseColor(textColor));
		}
		if (!TextUtils.isEmpty(tip)) {
			tipText.setText(tip);
		}
		// The String parameter icon shadows the icon field, so this loads into tipIcon, not into
		// the row's icon.
		Glide.with(getContext()).load(icon).into(tipIcon);
		tipLayout.setVisibility(VISIBLE);
		LinearLayout.LayoutParams itemLayoutParams = (LinearLayout.LayoutParams) itemLayout.getLayoutParams();
		// Grows the fixed-height row from 90dp to 130dp so the revealed strip fits. Nothing in
		// this class sets it back.
		itemLayoutParams.height = DensityUtils.dp2px(getContext(), 130);
		itemLayout.setLayoutParams(itemLayoutParams);
	}

	public void applyCompactSpacing() {
		RelativeLayout.LayoutParams itemParentParams = (RelativeLayout.LayoutParams) itemParent.getLayoutParams();
		// The 8dp bottom margin adds space between itemParent and the tip strip placed below it.
		// The ratio area is then aligned to itemParent's bottom edge, 9dp above it.
		itemParentParams.bottomMargin = DensityUtils.dp2px(getContext(), 8);
		itemParent.setLayoutParams(itemParentParams);
		RelativeLayout.LayoutParams ratioParams = (RelativeLayout.LayoutParams) ratioContainer.getLayoutParams();
		ratioParams.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.refuse_item_parent);
		ratioParams.bottomMargin = DensityUtils.dp2px(getContext(), 9);
		ratioContainer.setLayoutParams(ratioParams);
	}

	public void applyTopSpacing() {
		RelativeLayout.LayoutParams itemParentParams = (RelativeLayout.LayoutParams) itemParent.getLayoutParams();
		// Moves the text block from 23dp to 40dp down. Its bottom margin becomes 10dp, and the
		// ratio area is aligned to its bottom edge with no extra margin, unlike
		// applyCompactSpacing.
		itemParentParams.topMargin = DensityUtils.dp2px(getContext(), 40);
		itemParentParams.bottomMargin = DensityUtils.dp2px(getContext(), 10);
		itemParent.setLayoutParams(itemParentParams);
		RelativeLayout.LayoutParams ratioParams = (RelativeLayout.LayoutParams) ratioContainer.getLayoutParams();
		ratioParams.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.refuse_item_parent);
		ratioContainer.setLayoutParams(ratioParams);
	}
}
