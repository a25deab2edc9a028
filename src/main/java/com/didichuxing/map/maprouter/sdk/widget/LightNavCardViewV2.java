/*
 * A card shown over the map during light navigation, holding destination text, time and distance
 * text, a spot icon and a navigate area. setProgressAt sets the spot type and tracking status.
 * setDestination picks the destination text size, which setZoomLevel then interpolates together
 * with the margins as progress goes from 0 to 1. Clicks on the card and the navigate area send
 * tracking events tagged with trackStatus and orderId. setDestination also reports empty or
 * over-long names through NaviNotifier when ShareTrackApolloHelper enables it.
 */
package com.didichuxing.map.maprouter.sdk.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.didi.map.sdk.maprouter.manager.DriverInfoManager;
import com.didi.map.sdk.sharetrack.common.ShareTrackApolloHelper;
import com.didichuxing.map.maprouter.sdk.modules.track.EventTracker;
import com.didichuxing.map.maprouter.sdk.navi.NaviNotifier;
import com.didichuxing.map.maprouter.sdk.util.RouterUtils;
import com.didiglobal.driver.au.R;
import com.global.didi.elvish.CurrencyFormatter;
import com.global.didi.elvish.DistanceStyle;

import java.util.HashMap;
import java.util.Map;

/**
 * 轻导航卡片
 */
public class LightNavCardViewV2 extends FrameLayout implements LightNavView {
	private View    navCard;
	private View    navLayout;
	private ImageView spotIcon;
	private TextView  destText;
	private TextView  etaText;
	private TextView  edaText;

	/**
	 * Last progress applied by setZoomLevel, starting at 0. setDestination uses the value 1.0 to
	 * choose the compact one-line layout.
	 */
	private float zoomProgress;
	/**
	 * Size in dp chosen by setDestination, and the starting point that setZoomLevel shrinks toward
	 * 18. It stays 0 until a destination is set, so no shrinking happens before then.
	 */
	private int destTextSize;

	private String trackStatus = "";
	private String orderId     = "";

	/**
	 * Last type from setProgressAt. checkTextLength uses it to pick the name-length threshold, and
	 * it is also sent with name reports.
	 */
	private int spotType = 0;

	public LightNavCardViewV2(Context context) {
		this(context, null);
	}

	public LightNavCardViewV2(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public LightNavCardViewV2(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		inflate(getContext(), R.layout.constraint_maprouter_light_nav_card_layout_v2_rlt, this);
		this.navCard = this.findViewById(R.id.nav_bar_card);
		this.spotIcon = findViewById(R.id.maprouter_navbar_spot);
		this.destText = findViewById(R.id.maprouter_navbar_dest);
		this.etaText = findViewById(R.id.maprouter_navbar_eta);
		this.edaText = findViewById(R.id.maprouter_navbar_eda);
		this.navLayout = this.findViewById(R.id.maprouter_navbar_navlayout);
		// The card starts hidden while the view itself is visible; onSingleTap shows the card.
		this.navCard.setVisibility(View.GONE);
		this.setVisibility(View.VISIBLE);

		// Only for packages ending in ".jp", the formatter is initialised from the driver's
		// language and country, falling back to "en-AU" and "AU".
		if (getContext() != null && RouterUtils.isJpApp(getContext())) {
			String language = DriverInfoManager.getInstance().getLanguage();
			String country = DriverInfoManager.getInstance().getCountryCode();
			String locale = TextUtils.isEmpty(language) ? "en-AU" : language;
			String countryCode = TextUtils.isEmpty(country) ? "AU" : country;
			CurrencyFormatter.init(getContext().getApplicationContext(), locale, countryCode, "");
		}
		navCard.setOnClickListener(this::onDestClick);
	}

	private void onDestClick(View view) {
		trackEvent("map_gd_mapcard_address_ck");
	}

	@Override
	public void setNavBtnClickListener(
			final View.OnClickListener listener) {
		// With a null listener a tap on the navigate area does nothing and sends no tracking
		// event.
		navLayout.setOnClickListener(v->onNavClicked(listener, v));
	}

	private void onNavClicked(OnClickListener listener, View v) {
		if (listener != null) {
			listener.onClick(v);
			trackEvent("map_gd_mapcard_navigate_ck");
		}
	}

	@Override
	public void setDestination(String text) {
		// The report runs before the empty check, so an empty destination is still reported.
		notifyTextLength(text);
		if (!TextUtils.isEmpty(text)) {
			if(destText!=null) {
				// The limit is raised to 4 lines first so the posted callback can measure up to
				// four lines. At full zoom the text is fixed at 18 dp on one line. Otherwise the
				// size is chosen after layout, when getLineCount is valid.
				destText.setMaxLines(4);
				destText.setText(text);
				if (zoomProgress == 1.0f) {
					destText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
					destText.setMaxLines(1);
					destTextSize = 18;
				} else {
					destText.post(this::adjustDestTextSize);
				}
			}
		}
	}

	private void adjustDestTextSize() {
		// Fewer lines give larger text: 4 lines gives 18 dp, 3 lines gives 20 dp, and anything
		// else gives 22 dp. The count is measured at the current size, and the limit is then
		// capped to 2 lines.
		int lineCount = destText.getLineCount();
		if (lineCount == 4) {
			destText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
			destTextSize = 18;
		} else if (lineCount == 3) {
			destText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
			destTextSize = 20;
		} else {
			destText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 22);
			destTextSize = 22;
		}
		destText.setMaxLines(2);
	}

	@Override
	public void setEtaText(String context) {
		if (!TextUtils.isEmpty(context)) {
			String eta;
			if (context.equals("carpool")) {
				eta = this.getResources().getString(R.string.map_router_carpool_eta_hint);
				// INVISIBLE keeps the distance view's space in the layout, whereas empty input
				// uses GONE.
				edaText.setVisibility(View.INVISIBLE);
			} else if (context.equals("wait")) {
				eta = this.getResources().getString(R.string.map_router_sync_eta_wait);
				edaText.setVisibility(View.INVISIBLE);
			} else {
				String[] etaAndEda = context.split(",");
				int totalTime = Integer.parseInt(etaAndEda[1]);
				int distance = Integer.parseInt(etaAndEda[0]);
				eta = CurrencyFormatter.DistanceFormatter.getInstance().formatDuration(totalTime * 60, false);
				String tmpEda = distance < 100 ? CurrencyFormatter.DistanceFormatter.getInstance().format(distance, DistanceStyle.M, 0,
						false) : CurrencyFormatter.DistanceFormatter.getInstance().format(distance, DistanceStyle.KM, 1, false);
				edaText.setVisibility(View.VISIBLE);
				edaText.setText(tmpEda);
			}
			etaText.setText(eta);
		} else {
			etaText.setText("");
			edaText.setVisibility(View.GONE);
		}
	}

	@Override
	public void onSingleTap() {
		RouterUtils.showViews(this, navCard);
	}

	@Override
	public void onDoubleTap() {
		RouterUtils.hideViews(navCard);
	}

	@Override
	public View getNavCard() {
		return navCard;
	}

	@Override
	public void show() {
		setVisibility(View.VISIBLE);
	}

	@Override
	public void setNavCardStyle(boolean isDark) {
		if (isDark) {
			navCard.setBackgroundResource(R.drawable.maprouter_navbar_layout_night_bg);
			destText.setTextColor(0xDEFFFFFF);
			edaText.setTextColor(0xDEFFFFFF);
			etaText.setTextColor(0xDEFFFFFF);
		} else {
			navCard.setBackgroundResource(R.drawable.maprouter_navbar_layout_day_bg);
			destText.setTextColor(0xFFFFFFFF);
			edaText.setTextColor(0xFFFFFFFF);
			etaText.setTextColor(0xFFFFFFFF);
		}
	}

	@Override
	public void setProgressAt(int type) {
		spotType = type;
		// Type 0 shows the pick-up icon and type 2 the drop-off icon. Type 1 makes the current
		// icon visible without changing it. Any other type only updates spotType.
		spotIcon.setVisibility(VISIBLE);
		if (type == 0) {
			spotIcon.setImageResource(R.drawable.maprouter_ic_light_nav_pick_up_spot);
			trackStatus = "pickup";
		} else if (2 == type) {
			spotIcon.setImageResource(R.drawable.maprouter_ic_light_nav_drop_off_spot);
			trackStatus = "proc";
		} else if (1 == type) {
			trackStatus = "wait";
		}
	}

	@Override
	public boolean isPaused() {
		return true;
	}

	@Override
	public void setZoomLevel(final float progress) {

		// Works only while the card is shown and progress has changed. Margins move linearly: at 0
		// the navigate top margin is 18 dp and the time and distance margins are 6 dp; at 1 they
		// are 12 dp and 4 dp. All three views must sit in RelativeLayout parents for these casts
		// to succeed.
		if (navCard.isShown()) {
			if (zoomProgress == progress) {
				return;
			}
			RelativeLayout.LayoutParams navParams = (RelativeLayout.LayoutParams) navLayout.getLayoutParams();
			RelativeLayout.LayoutParams etaParams = (RelativeLayout.LayoutParams) etaText.getLayoutParams();
			RelativeLayout.LayoutParams edaParams = (RelativeLayout.LayoutParams) edaText.getLayoutParams();
			final int topEta = (int) RouterUtils.dpToPx(getContext(), 18 - progress * 6);
			final int navBottom = (int) RouterUtils.dpToPx(getContext(), 6 - 2 * progress);
			navParams.topMargin = topEta;
			etaParams.topMargin = navBottom;
			edaParams.topMargin = navBottom;

			int lines = destText.getLineCount();
			if (progress == 1.0F) {
				if (lines == 2) {
					destText.setMaxLines(1);
				}
			} else if (progress == 0.0F) {
				destText.setMaxLines(2);
			}

			// Example: with destTextSize 22 and progress 0.5, the size is 22 − 4 × 0.5 = 20 dp,
			// reaching 18 at progress 1. Sizes of 18 or less are left unchanged.
			int diff = destTextSize - 18;
			if (diff > 0) {
				destText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, destTextSize - diff * progress);
			}
			navCard.requestLayout();
			zoomProgress = progress;
		}
	}

	@Override
	public void setOrderInfo(String orderId) {
		this.orderId = orderId;
	}


	@Override
	public boolean isVisible() {
		// Returns true when the root view or the card is not VISIBLE. Only while the card is
		// showing does the result depend on the destination text check.
		if (getVisibility() != VISIBLE) {
			return true;
		}
		if (navCard != null && navCard.getVisibility() == VISIBLE) {
			return isTextVisible(destText);
		}
		return true;
	}

	@Override
	public boolean isNavigating() {
		// Returns false only when the root and card are both VISIBLE and either the time or the
		// distance text fails isTextVisible.
		if (getVisibility() != VISIBLE) {
			return true;
		}
		return !(navCard != null && navCard.getVisibility() == VISIBLE
				&& (!isTextVisible(etaText) || !isTextVisible(edaText)));
	}


	/**
	 * Text counts as visible only if the view is non-null, VISIBLE, non-empty, not fully
	 * transparent, and has a non-zero text size.
	 */
	private boolean isTextVisible(TextView checkView) {
		if (checkView == null) {
			return false;
		}

		if (checkView.getVisibility() != VISIBLE) {
			return false;
		}

		if (TextUtils.isEmpty(checkView.getText())) {
			return false;
		}

		if (checkView.getAlpha() == 0) {
			return false;
		}

		return checkView.getTextSize() != 0;
	}

	private void trackEvent(String event) {
		// Every event carries the current trackStatus and orderId; both stay "" until
		// setProgressAt or setOrderInfo sets them.
		Map<String, Object> params = new HashMap<>();
		params.put("status", trackStatus);
		params.put("order_id", orderId);
		EventTracker.logTrack(event, params, "");
	}

	// 1: empty text, 2: text longer than the configured limit, -1: nothing to report
	private int checkTextLength(String text) {
		if (TextUtils.isEmpty(text)) {
			return 1;
		}
		// Spot 0 uses the start-name limit and spot 2 the end-name limit. Any other spot type
		// keeps Integer.MAX_VALUE, so only empty text is reported.
		int threshold = Integer.MAX_VALUE;
		if (spotType == 0) {
			threshold = ShareTrackApolloHelper.INSTANCE.getStartNameLen();
		} else if (spotType == 2) {
			threshold = ShareTrackApolloHelper.INSTANCE.getEndNameLen();
		}
		if (text.length() > threshold) {
			return  2;
		}
		return  -1;
	}

	private void notifyTextLength(String text) {
		// Reporting is skipped entirely when the flag is off, and when the check returns -1.
		// Otherwise the code and the current spotType are sent to NaviNotifier.
		if (!ShareTrackApolloHelper.INSTANCE.getShouldTrackBizStatus()) {
			return;
		}
		int result = checkTextLength(text);
		if (result < 0) {
			return;
		}
		NaviNotifier.getInstance().reportNameStatus(result, spotType);
	}
}
