/*
 * Floating safety-toolkit bubble shown while a trip is in progress. setupViews picks one of two
 * title views by getTextGravity and sizes the status icon from getIconWH. updateStatus then takes
 * an icon pair from getIconRes, or from getRecordingIconRes when TipManager reports hide, and
 * shows the title only for status 7. While attached to a window it also receives FlagHolder posts,
 * which switch to the recording icons or restore the status icon; subclasses change only icon
 * sets, icon size and title side.
 */
package com.didiglobal.safetyToolkit.trip.serving;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.didichuxing.driver.sdk.app.AppInfoProxy;
import com.didiglobal.driver.au.R;
import com.didiglobal.driver.common.darkmode.DarkModeManager;
import com.didiglobal.driver.common.viewstate.ImageDrawable;
import com.didiglobal.driver.comp.safetoolkit.SafetyToolkitTracker;
import com.didiglobal.driver.comp.safetoolkit.holder.FlagHolder;
import com.didiglobal.safetyToolkit.BubbleManager2;
import com.didiglobal.safetyToolkit.bubble.SFBaseView;
import com.didiglobal.safetyToolkit.trip.TripView;
import com.didiglobal.service_api.bubble.TipManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class SFTripServingView extends SFBaseView implements TripView {

    /**
     * Title visibility applied on the next status-7 update; it starts as GONE, so the title stays
     * hidden until setTextVisibility is called.
     */
    private int visibility = View.GONE;
    /**
     * Optional external view whose visibility follows setContainerVisible.
     */
    private View mapContainer;
    private TextView titleView;
    private ImageView statusImageView;

    public SFTripServingView(Context context) {
        super(context);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registration is tied to the window, so FlagHolder posts only reach attached views;
        // onDetachedFromWindow undoes it.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void setupViews() {
        super.setupViews();

        // Only one of the two title views stays in use, and the other is hidden so the layout
        // shows a single title.
        if (getTextGravity() == Gravity.START) {
            titleView = (TextView) container.findViewById(R.id.title_start);
            container.findViewById(R.id.title_end).setVisibility(View.GONE);
        } else {
            titleView = (TextView) container.findViewById(R.id.title_end);
            container.findViewById(R.id.title_start).setVisibility(View.GONE);
        }

        statusImageView = (ImageView) container.findViewById(R.id.status_img);
        // getIconWH returns width then height; the layout params are rewritten and set again so
        // the new size takes effect.
        ViewGroup.LayoutParams lp = statusImageView.getLayoutParams();
        int[] iconWH = getIconWH();
        lp.width = iconWH[0];
        lp.height = iconWH[1];
        statusImageView.setLayoutParams(lp);
    }

    public void setMapContainer(View mapContainer) {
        this.mapContainer = mapContainer;
    }

    /**
     * 根据状态刷新图标(日夜态),监控状态下按需显示标题
     *
     * @param status 气泡状态
     */
    @Override
    protected void updateStatus(int status) {
        // Reset first, so every status except 7 leaves the title hidden.
        titleView.setVisibility(View.GONE);

        // When TipManager.hide() is true, the recording pair wins over the status pair; for
        // example, status 5 then still shows the recording icon.
        int[] iconRes = TipManager.getInstance().hide() ? getRecordingIconRes() : getIconRes(status);
        if (status == 7) {
            String deviceId = AppInfoProxy.getInstance().getDeviceId();
            // 标题可见且设备 id 不为空时上报
            if (visibility == View.VISIBLE && !TextUtils.isEmpty(deviceId)) {
                SafetyToolkitTracker.trackBubbleView(status);
            }
            // Applies the value stored by setTextVisibility; calling setTextVisibility alone does
            // not redraw, so an update with status 7 is needed.
            titleView.setVisibility(visibility);
        }
        // Element 0 is set directly and element 1 is wrapped and given to DarkModeManager, so
        // every icon pair must keep this order.
        statusImageView.setImageResource(iconRes[0]);
        DarkModeManager.instance.applyDrawable(statusImageView, new ImageDrawable(statusImageView, getContext().getResources().getDrawable(iconRes[1])));
    }

    @Subscribe
    public void onRecordingStatusChanged(FlagHolder flagHolder) {
        // A selected flag overrides the current icon without touching the title; clearing it
        // replays updateStatus with the button status from a fresh BubbleManager2 copy.
        if (flagHolder.selected) {
            int[] recordingIconRes = getRecordingIconRes();
            statusImageView.setImageResource(recordingIconRes[0]);
            DarkModeManager.instance.applyDrawable(statusImageView, new ImageDrawable(statusImageView, getContext().getResources().getDrawable(recordingIconRes[1])));
        } else {
            updateStatus(BubbleManager2.copyBubbleModel().getButtonStatus());
        }
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void setTextVisibility(int visibility) {
        this.visibility = visibility;
    }

    @Override
    protected void setContainerVisible(boolean visibility) {
        super.setContainerVisible(visibility);
        if (mapContainer != null) {
            // mapContainer is optional, so a bubble without one only toggles itself.
            mapContainer.setVisibility(visibility ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    protected String getTrackName() {
        // Tracking is keyed by the current city code rather than a fixed name.
        return AppInfoProxy.getInstance().getCityCode();
    }

    protected int[] getRecordingIconRes() {
        return new int[]{
                R.drawable.safety_toolkit_record_selector,
                R.drawable.safety_toolkit_record_night_selector
        };
    }

    protected int[] getIconRes(int status) {
        // Status 3 and 4 share a pair, and any value besides 2, 3, 4, 5 and 7 falls to the default
        // pair.
        switch (status) {
            case 5:
                return new int[]{
                        R.drawable.safety_toolkit_map_tool_dashcam_install_selector,
                        R.drawable.safety_toolkit_map_tool_dashcam_install_night_selector
                };
            case 3:
            case 4:
                return new int[]{
                        R.drawable.safety_toolkit_map_tool_dashcam_error_selector,
                        R.drawable.safety_toolkit_map_tool_dashcam_error_night_selector
                };
            case 7:
                return new int[]{
                        R.drawable.safety_toolkit_icon_monitor_normal,
                        R.drawable.safety_toolkit_icon_monitor_night
                };

            case 2:
                return new int[]{
                        R.drawable.safety_toolkit_map_tool_sharing_selector,
                        R.drawable.safety_toolkit_map_tool_sharing_night_selector
                };
            default:
                return new int[]{
                        R.drawable.safety_toolkit_map_tool_normal_selector,
                        R.drawable.safety_toolkit_map_tool_normal_night_selector
                };
        }
    }

    protected int[] getIconWH() {
        // Square icon: the dimension is truncated to whole pixels and used for both width and
        // height.
        int size = (int) getContext().getResources().getDimension(R.dimen.full_navi_btn_icon_width);
        return new int[]{size, size};
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.component_serving_safty_tool_kit;
    }

    /**
     * START selects title_start in setupViews; subclasses return END to use title_end.
     */
    protected int getTextGravity() {
        return Gravity.START;
    }

    @Override
    public SFTripServingView getView() {
        return this;
    }

}
