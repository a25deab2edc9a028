/*
 * Shows a rounded card with a street-view photo, the destination name, a countdown of remaining
 * distance and a one-time yes/no inquiry panel. The constructor inflates the layout, takes the
 * progress maximum from ApolloUtils, wires click and gesture handlers and registers the view on
 * the default EventBus, so release() has to be called to unregister it. Distance updates arrive on
 * the main thread through updateEda, and showStreetView replays the last known distance and
 * arrival flag through the same method. Animation state lives in lastEda and edaTracker, which
 * resetProgressAnimation clears whenever the distance leaves the bar's range or reaches zero.
 */
package com.didichuxing.map.maprouter.sdk.widget;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.didi.common.map.util.DisplayUtils;
import com.didichuxing.map.maprouter.sdk.animation.AnimationCallback;
import com.didichuxing.map.maprouter.sdk.animation.AnimationController;
import com.didichuxing.map.maprouter.sdk.image.PicDownloader;
import com.didichuxing.map.maprouter.sdk.streetview.IStreetViewEngine;
import com.didichuxing.map.maprouter.sdk.streetview.IStreetViewStatusManager;
import com.didichuxing.map.maprouter.sdk.streetview.StreetViewEngine;
import com.didichuxing.map.maprouter.sdk.streetview.StreetViewEvents;
import com.didichuxing.map.maprouter.sdk.streetview.StreetViewTracker;
import com.didichuxing.map.maprouter.sdk.util.ApolloUtils;
import com.didichuxing.map.maprouter.sdk.util.RouterUtils;
import com.didiglobal.driver.au.R;
import com.didiglobal.driverfloatingwindows.widgets.GestureCallback;
import com.didiglobal.driverfloatingwindows.widgets.ViewGestureListener;
import com.global.didi.elvish.DistanceStyle;
import com.global.didi.elvish.Elvish;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LightNavStreetView extends CardView {

    private TextView destinationText;
    private TextView edaText;
    private TextView edaTipText;
    private ProgressBar progressBar;
    private RelativeLayout inquiryPanel;
    private ImageView closeButton;
    private TextView yesButton;
    private TextView noButton;
    private TextView inquiryTipText;
    private ImageView streetViewImage;
    /**
     * Kept for showInquiry, which returns early when it is null.
     */
    private Context context;
    /**
     * Copied into the destination label on each updateEda call, not in setDestinationText, so a
     * new name shows only after the next update.
     */
    private String destinationName = "";
    /** 街景图最大预估时间 */
    private int maxProgress = 50;
    /** 当前预估时间 */
    private int currentEda = 50; //初始化最大预估时间
    /** 是否抵达 */
    private boolean arrived = false;
    /**
     * Animates the progress bar from the previous distance down to the new one; created lazily on
     * the first decrease and set to null by resetProgressAnimation.
     */
    private AnimationController edaTracker;
    /**
     * Main-looper handler used to hide the inquiry panel one second after an answer.
     */
    private android.os.Handler mainHandler = new android.os.Handler(Looper.getMainLooper());
    /**
     * Last in-range distance seen; -1 means none yet, so the first in-range update only records a
     * value and does not animate.
     */
    private int lastEda = -1;
    /**
     * Told to switch to the small picture when the close button is pressed; may be null.
     */
    private IStreetViewEngine.DisplayListener showStreetViewCallback;

    public LightNavStreetView(Context context) {
        this(context, null);
    }

    public LightNavStreetView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LightNavStreetView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * initViews must run before progressBar.setMax and initListeners, which use the views it
     * finds; currentEda starts at the configured maximum so a showStreetView before any event
     * shows that maximum as the distance.
     */
    private void init(Context context) {
        this.context = context;
        inflate(context, R.layout.maprouter_light_nav_street_layout, this);
        setRadius(DisplayUtils.dp2px(context, 13.0F));
        initViews();
        maxProgress = ApolloUtils.getPhotoShowEda();
        currentEda = maxProgress;
        progressBar.setMax(maxProgress);
        initListeners();
    }

    private void initViews() {
        streetViewImage = findViewById(R.id.iv_map_router_street_view_big);
        closeButton = findViewById(R.id.iv_map_router_street_view_close);
        inquiryPanel = findViewById(R.id.rl_map_router_light_nav_inquiry_panel);
        yesButton = findViewById(R.id.tv_map_router_light_nav_inquiry_yes);
        noButton = findViewById(R.id.tv_map_router_light_nav_inquiry_no);
        inquiryTipText = findViewById(R.id.tv_map_router_inquiry_tip_or_thanks);
        edaText = findViewById(R.id.tv_map_router_street_view_eda);
        edaTipText = findViewById(R.id.tv_map_router_street_view_eda_tip);
        destinationText = findViewById(R.id.tv_map_router_street_view_destination);
        progressBar = findViewById(R.id.pb_map_router_street_view_progress);
    }

    private void initListeners() {
        closeButton.setOnClickListener(this::onCloseClick);
        yesButton.setOnClickListener(this::onInquiryYesClick);
        noButton.setOnClickListener(this::onInquiryNoClick);
        // Each gesture on the photo is reported with its own code: 0 click, 1 double click, 2
        // swipe up, 3 swipe down.
        ViewGestureListener viewGestureListener = new ViewGestureListener<>(streetViewImage, new GestureCallback() {
            @Override
            public void onClick() {
                StreetViewTracker.getInstance().reportScreenshotClick(0);
            }

            @Override
            public void onDoubleClick() {
                StreetViewTracker.getInstance().reportScreenshotClick(1);
            }

            @Override
            public void onSwipeUp() {
                StreetViewTracker.getInstance().reportScreenshotClick(2);
            }

            @Override
            public void onSwipeDown() {
                StreetViewTracker.getInstance().reportScreenshotClick(3);
            }
        });
        viewGestureListener.attachListeners();
        // Pairs with release(); until then the bus keeps a reference to this view.
        EventBus.getDefault().register(this);
    }

    /**
     * Does not hide this view itself; it asks the callback for the small picture, then records the
     * close with type 0 and open type 5.
     */
    private void onCloseClick(View view) {
        if (null != showStreetViewCallback) {
            showStreetViewCallback.onPictureShow(IStreetViewStatusManager.PictureShowType.SMALL);
        }
        StreetViewTracker.getInstance().setType(0);
        StreetViewTracker.getInstance().setOpenType(5);
        StreetViewTracker.getInstance().reportClose(0);
    }

    /**
     * Either answer marks the inquiry as shown on the engine singleton, so later showInquiry calls
     * refuse, then swaps the buttons for a thanks message.
     */
    private void onInquiryYesClick(View view) {
        StreetViewTracker.getInstance().reportEvaluateClick(0);
        StreetViewEngine.getInstance(getContext()).setInquiryShown(true);
        showInquiryThanks();
    }

    private void onInquiryNoClick(View view) {
        StreetViewTracker.getInstance().reportEvaluateClick(1);
        StreetViewEngine.getInstance(getContext()).setInquiryShown(true);
        showInquiryThanks();
    }

    /**
     * The distance is treated in three cases: zero or arrived cancels the animation, empties the
     * bar, hides the number and shows the arrived text; above maxProgress pins the bar at the
     * maximum; within range animates only when the value fell. Example with a maximum of 50 and
     * updates 80, 40, 30: 80 pins the bar and resets lastEda to -1; 40 only records lastEda = 40,
     * since -1 > 40 is false; 30 creates the tracker and animates 40 to 30.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateEda(StreetViewEvents.EventData eventData) {
        if (null == eventData) {
            return;
        }
        int leftEda = eventData.distance;
        // Holds the raw distance even when arrived, so showStreetView can replay it with the
        // arrived flag, which still forces zero.
        currentEda = eventData.distance;
        arrived = eventData.arrived;
        if (eventData.arrived) {
            leftEda = 0;
        }
        edaTipText.setVisibility(View.VISIBLE);
        destinationText.setText(destinationName);
        if (leftEda == 0) {
            if (edaTracker != null) {
                edaTracker.cancel();
            }
            progressBar.setProgress(0);
            edaText.setVisibility(View.GONE);
            edaTipText.setText(getResString(R.string.map_router_street_view_arrived));
            resetProgressAnimation();
        } else {
            // Resetting here means the first value back in range is recorded without animating.
            if (leftEda > maxProgress) { //当前距离超过总进度
                if (edaTracker != null) {
                    edaTracker.cancel();
                }
                // setProgress is skipped when the bar already shows the maximum.
                if (maxProgress != progressBar.getProgress()) {
                    progressBar.setProgress(maxProgress);
                }
                resetProgressAnimation();
            } else {
                // Equal or larger in-range values only update lastEda and leave the bar unchanged.
                if (lastEda > leftEda) {
                    if (edaTracker == null) {
                        edaTracker = new AnimationController();
                        edaTracker.setListener(new AnimationCallback() {
                            @Override
                            public void onStart() {
                            }

                            @Override
                            public void onProgress(int leftEda) {
                                // Animation values outside 1..maxProgress are logged instead of
                                // applied, so the animation never empties the bar or pushes it
                                // past the maximum.
                                if (leftEda > 0 && leftEda <= maxProgress) {
                                    progressBar.setProgress(leftEda);
                                } else {
                                    RouterUtils.logDebugFormat("StreetView", "LightNavStreetView on progress leftEda = " + leftEda);
                                }
                            }

                            @Override
                            public void onEnd(int leftEda) {
                                if (leftEda > 0 && leftEda <= maxProgress) {
                                    progressBar.setProgress(leftEda);
                                } else {
                                    RouterUtils.logDebugFormat("StreetView", "LightNavStreetView on end leftEda = " + leftEda);
                                }
                            }

                            @Override
                            public void onCancel() {
                            }
                        });
                    } else {
                        // A reused tracker is ended first, then given the new start and end.
                        edaTracker.end();
                    }
                    edaTracker.animate(lastEda, leftEda);
                    edaTracker.start();
                }
                lastEda = leftEda;
            }
            // Runs in both nonzero cases, so above the maximum the label shows the real distance
            // while the bar stays pinned.
            String left = Elvish.getInstance().formatDistance(leftEda, DistanceStyle.M, 0, false);
            edaText.setText(left);
            edaText.setVisibility(View.VISIBLE);
            edaTipText.setText(getResString(R.string.map_router_street_view_eda_left));
        }
    }

    public void setDestinationText(String destinationName) {
        this.destinationName = destinationName;
    }

    /**
     * Shows only an image already in the downloader cache; without one it logs and leaves
     * visibility unchanged. The file is decoded on the calling thread, and the stored distance is
     * replayed so the labels are filled before the card appears.
     */
    public void showStreetView(String photoUrl) {
        String cachePath = PicDownloader.getCachedPath(photoUrl);
        if (TextUtils.isEmpty(cachePath)) {
            RouterUtils.logDebugFormat("StreetView", "cached bitmap is null");
            return;
        }
        RouterUtils.logDebugFormat("StreetView", "bitmap path is: " + cachePath);
        streetViewImage.setImageBitmap(BitmapFactory.decodeFile(cachePath));
        updateEda(new StreetViewEvents.EventData(currentEda, arrived));
        setVisibility(View.VISIBLE);
    }

    public void hide() {
        setVisibility(View.GONE);
    }

    public void setShowStreetViewCallback(IStreetViewEngine.DisplayListener showStreetViewCallback) {
        this.showStreetViewCallback = showStreetViewCallback;
    }

    /**
     * Skipped when the engine says the inquiry was answered, when its arrived state is UNSET_VALUE
     * (no street view), or when the panel is already visible; otherwise the buttons and tip text
     * replaced by showInquiryThanks are restored.
     */
    public void showInquiry() {
        if (context == null) {
            return;
        }
        if (StreetViewEngine.getInstance(context).isInquiryShown()) {
            RouterUtils.logDebugFormat("StreetView", " do not show inquiry due to has been shown");
            return;
        } else if (StreetViewEngine.getInstance(context).getArrivedState() == StreetViewEngine.UNSET_VALUE) {
            RouterUtils.logDebugFormat("StreetView", " do not show inquiry due to no street view");
            return;
        }
        if (inquiryPanel != null) {
            if (inquiryPanel.getVisibility() == View.VISIBLE) {
                RouterUtils.logDebugFormat("StreetView", " do not show inquiry due to already shown");
                return;
            }
            if (yesButton != null) {
                yesButton.setVisibility(View.VISIBLE);
            }
            if (noButton != null) {
                noButton.setVisibility(View.VISIBLE);
            }
            if (null != inquiryTipText) {
                inquiryTipText.setText(R.string.map_router_street_view_inquiry_tip);
            }
            inquiryPanel.setVisibility(View.VISIBLE);
            StreetViewTracker.getInstance().setShowEvaluate(true);
            StreetViewTracker.getInstance().reportEvaluateShow();
        }
    }

    public void hideInquiry() {
        if (inquiryPanel != null) {
            inquiryPanel.setVisibility(View.GONE);
        }
    }

    public void release() {
        EventBus.getDefault().unregister(this);
    }

    /**
     * Returns an empty string when getResources() is null.
     */
    private String getResString(int id) {
        return getResources() != null ? getResources().getString(id) : "";
    }

    private void showInquiryThanks() {
        //立即隐藏selector
        yesButton.setVisibility(View.GONE);
        noButton.setVisibility(View.GONE);

        //显示谢谢
        inquiryTipText.setText(R.string.map_router_street_view_inquiry_thanks);

        //1s后隐藏整个inquiryLayout
        mainHandler.postDelayed(this::dismissInquiry, 1000);
    }

    /**
     * Clears the tracker's evaluate flag that showInquiry set.
     */
    private void dismissInquiry() {
        if (null != inquiryPanel) {
            inquiryPanel.setVisibility(GONE);
            StreetViewTracker.getInstance().setShowEvaluate(false);
        }
    }

    /**
     * Drops the tracker rather than reusing it, so the next decrease builds a new
     * AnimationController.
     */
    private void resetProgressAnimation() {
        lastEda = -1;
        edaTracker = null;
    }

}
