/*
 * Shows a light-navigation card whose body is one of three sub-cards: destination, turn
 * instruction, or off-route. Callers report trip-step changes, drawer slide offsets, road updates
 * and pause/stop/visibility requests. Each call updates the shared flags (suspended, drawerOpened,
 * hasRoadInfo, crossing, cardVisible) and then calls refreshStatus, which derives status in a
 * fixed priority order. applyStatusViews then makes only that status's sub-card visible. isPaused
 * reads the views back to report whether the sub-card for the current status actually has visible
 * content.
 */
package com.didichuxing.map.maprouter.sdk.widget;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.widget.TextViewCompat;

import com.didichuxing.map.maprouter.sdk.modules.sharetrack.RoadInfo;
import com.didichuxing.map.maprouter.sdk.navi.NaviManager;
import com.didichuxing.map.maprouter.sdk.util.RouterUtils;
import com.didiglobal.driver.au.R;
import com.global.didi.elvish.CurrencyFormatter;
import com.global.didi.elvish.DistanceStyle;

/**
 * 轻导航Card布局承载类
 */
public class LightNavCardViewV3 extends FrameLayout implements LightNavView {

    private View card;                                       //导航卡片
    private FrameLayout startNaviButton;                    //"开始导航"按钮
    private AppCompatTextView destNameView;                 //路线终点Name
    private View indicator;                                 //当前行程指示点

    private View destCard;                                   //"去目的地"卡片view
    private View turnCard;                                   //"导航"卡片view
    private View offRouteCard;                               //"重新规划"卡片view
    private TextView roadEdaView;                           //剩余距离view
    private ImageView turnIcon;                             //转向图标
    private AppCompatTextView turnNameView;                 //导航过程中道路名称

    private View navButton;
    /**
     * Only steps 0 and 2 accept road updates in setNavListener and get an indicator colour in
     * setProgressAt.
     */
    private int tripStep;                                   //当前行程阶段
    /**
     * While true, refreshStatus chooses only between WAITING and DEST, depending on drawerOpened.
     */
    private boolean suspended = false;                       //当前是否暂停导航
    private boolean drawerOpened = false;                    //侧边栏是否打开状态
    /**
     * Last offset seen by onDrawerSlide; a repeated identical offset is ignored.
     */
    private float slideOffset;                              //当前侧边栏滑动偏移量
    /**
     * Set only in setNavListener after a named road was applied; NAVI status is impossible while
     * this is false.
     */
    private boolean hasRoadInfo = false;                     //当前是否获取过导航道路信息
    /**
     * When true, refreshStatus keeps DEST even if road info is present.
     */
    private boolean crossing = false;                        //当前是否压线
    /**
     * When false, refreshStatus falls through to DEST before road info is considered.
     */
    private boolean cardVisible = true;                               //是否要显示卡片
    private String routeMode = "all_route";                  //当前显示哪个地图区域
    private String destination = "";

    /**
     * Each value corresponds to exactly one sub-card that applyStatusViews shows while hiding the
     * other two.
     */
    private enum Status {
        DEST,                                               // "去目的地"
        NAVI,                                               // "导航"
        WAITING,                                            // "等待路线规划"
    }

    /**
     * Sub-card visibility follows the inflated layout until the first refreshStatus call applies
     * this value.
     */
    private Status status = Status.DEST;

    public LightNavCardViewV3(Context context) {
        this(context, null);
    }

    public LightNavCardViewV3(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Inflates the layout into this frame and caches every child view that later methods use
     * without null checks.
     */
    public LightNavCardViewV3(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.maprouter_light_nav_card_view_v3, this);

        card = findViewById(R.id.cl_maprouter_light_nav_card_v3_main);
        startNaviButton = findViewById(R.id.fl_maprouter_light_nav_start_navi);
        destNameView = findViewById(R.id.tv_maprouter_light_nav_dest_name);
        indicator = findViewById(R.id.v_maprouter_light_nav_indicator);

        destCard = findViewById(R.id.rl_maprouter_light_nav_card_dest);
        turnCard = findViewById(R.id.rl_maprouter_light_nav_card_turn);
        offRouteCard = findViewById(R.id.tv_maprouter_light_nav_off_route);
        roadEdaView = findViewById(R.id.tv_maprouter_light_nav_road_eda);
        turnIcon = findViewById(R.id.iv_maprouter_light_nav_turn);
        turnNameView = findViewById(R.id.tv_maprouter_light_nav_turn_name);
    }

    @Override
    public void setNavBtnClickListener(OnClickListener listener) {
        // The wrapper keeps the button clickable even when listener is null; the click then does
        // nothing.
        startNaviButton.setOnClickListener(v -> {
            if (listener != null) {
                listener.onClick(v);
            }
        });
    }

    @Override
    public void setDestination(String destination) {
        // Kept so updateNav can re-apply the same name later.
        this.destination = destination;
        try {
            setDestName(destination);
        } catch (Exception e) {
            // If the autosize setup in setDestName throws, the text is still shown at whatever
            // size the view has, and the error is logged.
            destNameView.setText(destination);
            RouterUtils.logDebugFormat("LightNavCardViewV3 ", "setDestination exception: " + e.getMessage());
        }
    }

    @Override
    public void onSingleTap() {
        RouterUtils.showViews(this, card);
    }

    @Override
    public void onDoubleTap() {
        RouterUtils.hideViews(card);
    }

    @Override
    public View getNavCard() {
        return card;
    }

    @Override
    public void show() {
        if (card != null) {
            card.setVisibility(VISIBLE);
        }
    }

    @Override
    public void updateNav() {
        // A null or empty destination is skipped, so updateNav never blanks a name already shown.
        if (TextUtils.isEmpty(destination)) {
            return;
        }
        setDestination(destination);
    }

    //切换到下个阶段时调用
    @Override
    public void setProgressAt(int tripStep) {
        RouterUtils.logDebugFormat("LightNavCardViewV3 ", "tripStepChange: " + tripStep);
        // Flags from the previous stage are cleared before refreshStatus, so a pause or road info
        // from the earlier stage cannot carry over; crossing is left as is.
        this.tripStep = tripStep;
        suspended = false;
        drawerOpened = false;
        hasRoadInfo = false;
        cardVisible = true;
        refreshStatus();
        // Step 0 gets the green dot and step 2 the orange dot; any other step keeps the previous
        // background but still makes the indicator visible.
        if (tripStep == 0) {
            indicator.setBackgroundResource(R.drawable.maprouter_nav_light_card_v3_dot_green);
        } else if (tripStep == 2) {
            indicator.setBackgroundResource(R.drawable.maprouter_nav_light_card_v3_dot_orange);
        }
        indicator.setVisibility(VISIBLE);
    }

    @Override
    public void onDrawerSlide(float offset) {
        if (slideOffset == offset) {
            return;
        }
        // Only a fully open (1.0) or fully closed (0.0) drawer changes drawerOpened; for example
        // 0.4 is only recorded, and a following 1.0 opens it.
        if (offset == 1.0f) {
            RouterUtils.logDebugFormat("LightNavCardViewV3 ", "onDrawerSlide opened");
            drawerOpened = true;
            refreshStatus();
            if (card != null) {
                // Re-measures the card after a sub-card has been swapped between VISIBLE and GONE.
                card.requestLayout();
            }
        } else if (offset == 0.0f) {
            RouterUtils.logDebugFormat("LightNavCardViewV3 ", "onDrawerSlide closed");
            drawerOpened = false;
            refreshStatus();
            if (card != null) {
                card.requestLayout();
            }
        }
        slideOffset = offset;
    }

    @Override
    public void setNavListener(RoadInfo roadInfo) {
        // Cleared first so every early return below leaves the card without road info.
        hasRoadInfo = false;
        crossing = false;
        // Updates during other trip steps are dropped without refreshing the status.
        if (tripStep != 0
                && tripStep != 2) {
            return;
        }
        if (suspended) {
            refreshStatus();
            return;
        }
        if (roadInfo == null) {
            refreshStatus();
            return;
        }
        // A road without a name returns before refreshStatus, so the shown sub-card stays as it
        // was even though hasRoadInfo is now false.
        if (!roadInfo.hasRoadName()) {
            return;
        }
        hasRoadInfo = true;
        String distance;
        // Distances below 100 use the M style with no decimals, for example 85; 100 and above use
        // the KM style with one decimal, for example 1234.
        if (roadInfo.getDistance() < 100) {
            distance = CurrencyFormatter.DistanceFormatter.getInstance().format(roadInfo.getDistance(), DistanceStyle.M, 0, false);
        } else {
            distance = CurrencyFormatter.DistanceFormatter.getInstance().format(roadInfo.getDistance(), DistanceStyle.KM, 1, false);
        }
        roadEdaView.setText(distance);
        try {
            // An empty name shows a string resource; otherwise the name is parsed as HTML, and a
            // parse failure falls back to the raw string.
            if (TextUtils.isEmpty(roadInfo.getRoadName())) {
                turnNameView.setText(getContext().getResources().getString(R.string.GDriver_notice__Bexb));
            } else {
                turnNameView.setText(Html.fromHtml(roadInfo.getRoadName()));
            }
        } catch (Exception e) {
            turnNameView.setText(roadInfo.getRoadName());
            RouterUtils.logDebugFormat("LightNavCardViewV3 ", "setRoadName parse: " + e.getMessage());
        }
        turnIcon.setImageDrawable(roadInfo.getTurnIcon());
        // Set just before refreshStatus so that a crossing forces DEST in the same refresh.
        crossing = roadInfo.isCrossing();
        refreshStatus();
    }

    @Override
    public void pauseNavi() {
        // Hides the card content logically; refreshStatus then shows WAITING with the drawer
        // closed or DEST with it open.
        suspended = true;
        cardVisible = false;
        refreshStatus();
    }

    @Override
    public void setNavCardVisible(boolean show) {
        suspended = false;
        cardVisible = show;
        // Besides toggling the card, marks navigation as not started in the shared NaviManager
        // singleton.
        NaviManager.getInstance().setNaviStarted(false);
        refreshStatus();
    }

    @Override
    public void stopNavi() {
        suspended = false;
        cardVisible = false;
        refreshStatus();
    }

    @Override
    public void setEtaText(String text) {

    }

    @Override
    public void setNavCardStyle(boolean isResume) {

    }

    @Override
    public void setNavButton(View navButton) {
        this.navButton = navButton;
    }

    @Override
    public void setDestination2(String mode) {
        // Stored and followed by a status refresh.
        this.routeMode = mode;
        refreshStatus();
    }

    @Override
    public boolean isVisible() {
        return true;
    }

    @Override
    public boolean isPaused() {
        // A missing or hidden card returns true before any sub-card is checked.
        if (card == null || card.getVisibility() != VISIBLE) {
            return true;
        }
        // For the current status, returns false when that status's sub-card or any of its parts is
        // missing, hidden or empty. DEST checks only the destination name; NAVI checks the turn
        // icon with a drawable, the distance and the road name; WAITING checks that the off-route
        // card is visible.
        if (status == Status.DEST) {
            if (destCard == null) {
                return false;
            }
            if (destCard.getVisibility() != VISIBLE) {
                return false;
            }
            return isTextShown(destNameView); //只判断destName即可
        } else if (status == Status.NAVI) {
            if (turnCard == null) {
                return false;
            }
            if (turnCard.getVisibility() != VISIBLE) {
                return false;
            }
            if (turnIcon == null) {
                return false;
            }
            if (turnIcon.getVisibility() != VISIBLE) {
                return false;
            }
            if (turnIcon.getDrawable() == null) {
                return false;
            }
            return isTextShown(roadEdaView) && isTextShown(turnNameView);
        } else if (status == Status.WAITING) {
            if (offRouteCard == null) {
                return false;
            }
            return offRouteCard.getVisibility() == VISIBLE;
        }
        return true;
    }

    /**
     * Text counts as shown only when the view exists, is VISIBLE, has non-empty text, non-zero
     * alpha and non-zero text size.
     */
    private boolean isTextShown(TextView textView) {
        if (textView == null) {
            return false;
        }
        if (textView.getVisibility() != VISIBLE) {
            return false;
        }
        if (TextUtils.isEmpty(textView.getText())) {
            return false;
        }
        if (textView.getAlpha() == 0.0f) {
            return false;
        }
        return textView.getTextSize() != 0.0f;
    }

    private void setDestName(String text) {
        // Autosize is turned off first because a TextView ignores setTextSize while autosizing;
        // this lets the name start from 21dp.
        TextViewCompat.setAutoSizeTextTypeWithDefaults(destNameView, TextViewCompat.AUTO_SIZE_TEXT_TYPE_NONE);
        destNameView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 21);
        destNameView.setText(text);
        // Posted so uniform autosizing, 12 to 21dp in 4dp steps, is re-enabled only after the new
        // text has been laid out.
        destNameView.post(this::applyAutoSize);
    }

    private void applyAutoSize() {
        TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(destNameView, 12, 21, 4, TypedValue.COMPLEX_UNIT_DIP);
    }

    private void refreshStatus() {
        // String.valueOf turns a null tag into "null", so an untagged button never matches "nav".
        // A button tagged "nav" overrides every other flag and forces DEST.
        if (navButton != null && "nav".equals(String.valueOf(navButton.getTag()))) {
            status = Status.DEST;
            applyStatusViews();
            return;
        }
        // The remaining checks run in priority order: pause, hidden card, NaviManager navigating,
        // then road info. For example, with a named road, drawer closed, no crossing and no
        // navigation in progress, NAVI is chosen; opening the drawer switches back to DEST.
        if (suspended) { // 暂停导航
            if (drawerOpened) { // 侧滑展开时显示"去目的地"卡片
                status = Status.DEST;
            } else { // 侧滑关闭时显示"重新规划"卡片
                status = Status.WAITING;
            }
            applyStatusViews();
            return;
        }
        if (!cardVisible) { // 不展示导航卡片
            status = Status.DEST;
            applyStatusViews();
            return;
        }
        if (NaviManager.getInstance().isNavigating()) {
            status = Status.DEST;
            applyStatusViews();
            return;
        }
        if (hasRoadInfo) {
            if (drawerOpened) { // 侧滑展开时显示"去目的地"卡片
                status = Status.DEST;
            } else if (crossing) {
                status = Status.DEST;
            } else {
                status = Status.NAVI;
            }
        } else {
            status = Status.DEST;
        }
        applyStatusViews();
    }

    private void applyStatusViews() {
        RouterUtils.logDebugFormat("LightNavCardViewV3 ", "changeViewStatus: " + status);
        // Exactly one sub-card is set VISIBLE and the other two GONE for each status.
        switch (status) {
            case DEST:
                destCard.setVisibility(VISIBLE);
                turnCard.setVisibility(GONE);
                offRouteCard.setVisibility(GONE);
                break;
            case NAVI:
                destCard.setVisibility(GONE);
                turnCard.setVisibility(VISIBLE);
                offRouteCard.setVisibility(GONE);
                break;
            case WAITING:
                destCard.setVisibility(GONE);
                turnCard.setVisibility(GONE);
                offRouteCard.setVisibility(VISIBLE);
                break;
            default:
                break;
        }
    }

    @Override
    public boolean isNavigating() {
        return true;
    }
}
