/*
 * Parses a JSON payload into OffInterveneData and shows a dialog that cannot be cancelled by the
 * back key or an outside tap. The dialog holds a title, colour-marked content that is also spoken
 * through TTS, an optional header image and up to two buttons, and it appears only when the
 * payload parsed with content. The left button calls CarStatusManager.endOff(0). The right button
 * either starts navigation or continues, depending on displayType, and then posts a PlaceholderAd
 * event. A shared FlagHolder flag is true while the dialog is started, and start, stop and detach
 * each trigger an instant upload of collected info.
 */
package com.didiglobal.driver.ui.dialog;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.didi.common.map.model.LatLng;
import com.didichuxing.driver.app.BaseApplication;
import com.didichuxing.driver.helper.AnalyticsEvents;
import com.didichuxing.driver.sdk.log.DriverLogger;
import com.didichuxing.driver.sdk.tts.TtsManager;
import com.didiglobal.driver.au.R;
import com.didiglobal.driver.base.holder.PlaceholderAd;
import com.didiglobal.driver.biz.car.CarStatusManager;
import com.didiglobal.driver.biz.car.FlagHolder;
import com.didiglobal.driver.collect.CollectInfoManager;
import com.didiglobal.driver.common.ui.ImageLoader;
import com.didiglobal.driver.core.app.base.RawActivity;
import com.didiglobal.driver.core.support.map.DMapNavi;
import com.didiglobal.driver.core.support.util.GsonUtil;
import com.didiglobal.driver.core.ui.dialog.BaseDialog;
import com.didiglobal.driver.online.NSetOnlineStatusResponse;
import com.didiglobal.driver.util.HtmlColorUtil;
import com.didiglobal.driver.util.OmegaUtil;
import com.didiglobal.driver.util.TextUtil;
import com.google.gson.reflect.TypeToken;
import com.garvidor.didi.util.ScreenUtils;
import com.garvidor.didi.util.ToastUtils;

import java.lang.reflect.Type;

import org.greenrobot.eventbus.EventBus;

public class EndOffInterveneDialog extends BaseDialog {

    private TextView titleView;

    private TextView contentView;

    /**
     * Passed to trackUnbroadcastPage each time the dialog starts.
     */
    private String pageName = "EndOffInterveneDialog";

    /**
     * Set only by bindData, and only after the payload parses with non-null content; show() reads
     * it to decide whether to display.
     */
    private boolean hasData;


    /**
     * Without a running activity no dialog can be built, so the raw JSON string is shown in a long
     * toast instead, or the network error text when the string is null or empty.
     */
    public static void show(String jsonString) {
        Activity activity = RawActivity.getRunningActivity();
        if (activity == null) {
            ToastUtils.showConfirmLong(TextUtils.isEmpty(jsonString) ? BaseApplication.getApplication().getString(R.string.network_err) : jsonString);
            return;
        }
        EndOffInterveneDialog dialog = new EndOffInterveneDialog(activity);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        // Binding must follow the constructor, because initViews inflates the body and resolves
        // titleView and contentView, which bindData writes to.
        dialog.bindData(jsonString);
        if (dialog.hasData) {
            dialog.showDialog(false);
        }
    }


    public EndOffInterveneDialog(Context context) {
        super(context);
        initViews();
    }

    private void initViews() {
        // The body layout must be set before findViewById, or both text view lookups would find
        // nothing.
        super.setBodyLayout(R.layout.dialog_end_off_intervene);

        titleView = (TextView) findViewById(R.id.tv_end_off_intervene_title);

        contentView = (TextView) findViewById(R.id.tv_end_off_intervene_content);

    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onStart() {
        super.onStart();

        // The flag is reset in both onStop and onDetachedFromWindow, so it returns to false
        // whichever of the two runs.
        FlagHolder.getInstance().setFlag(true);
        AnalyticsEvents.trackUnbroadcastPage(pageName);
        CollectInfoManager.getInstance().instantUpload();
    }

    @Override
    protected void onStop() {
        super.onStop();

        FlagHolder.getInstance().setFlag(false);
        CollectInfoManager.getInstance().instantUpload();

    }

    @Override
    public void onDetachedFromWindow() { // dismiss的时候调用
        super.onDetachedFromWindow();
        FlagHolder.getInstance().setFlag(false);
        CollectInfoManager.getInstance().instantUpload();
    }

    private void bindData(String jsonString) {

        // A null or unparseable payload, or one without content, returns before any binding.
        // show() then does not display the dialog.
        NSetOnlineStatusResponse.OffInterveneData data = parseData(jsonString);
        if (null == data || null == data.content) {
            return;
        }
        hasData = true;

        // The title is set even when it is null; only content is required.
        titleView.setText(data.title);

        bindContent(data);
        // The image header is laid out only when imageUrl is non-empty; otherwise the default
        // header stays as it is.
        if (!TextUtils.isEmpty(data.imageUrl)) {
            showImage(data);
        }
        bindButtons(data);

        OmegaUtil.trackInterveneShow(data.interveneName);

    }

    private void bindContent(NSetOnlineStatusResponse.OffInterveneData data){
        CharSequence charSequence = HtmlColorUtil.colorMarkupText(data.content);
        contentView.setText(charSequence);

        // TTS speaks the raw content string, not the colour-marked text shown on screen.
        TtsManager.speak(data.content);
    }

    private void bindButtons(final NSetOnlineStatusResponse.OffInterveneData data) {
        // A button is added only when its label is not blank, so a payload can produce zero, one
        // or two buttons.
        if(!TextUtil.isBlank(data.leftButton)){
            setNegativeButton(data.leftButton, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    setOfflineStatus();
                    OmegaUtil.trackInterveneClick("GoOffline", data.interveneName);
                    dismissIfShowing();
                }
            });
        }
        if(!TextUtil.isBlank(data.rightButton)) {
            setPositiveButton(data.rightButton, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    handleRightButton(data);
                    dismissIfShowing();
                }
            });
        }

    }

    private void setOfflineStatus() {
        CarStatusManager.getInstance().endOff(0);
    }

    private void handleRightButton(NSetOnlineStatusResponse.OffInterveneData data) {

        // displayType 1 opens navigation when desLocation is present and tracks "Navigate" even
        // when it is absent; 2 tracks "GoOn"; any other value tracks nothing. In every case a
        // PlaceholderAd is posted afterwards.
        int displayType = data.displayType;
        // 1 跳转导航
        if(1 == displayType) {
            if (null != data.desLocation) {
                LatLng endPoint = new LatLng(data.desLocation.lat, data.desLocation.lng);
                // Navigation starts from the top activity with an empty third argument, not from
                // the dialog's own context.
                DMapNavi.startOutNav(RawActivity.getTopActivity(), endPoint, "");
            }
            OmegaUtil.trackInterveneClick("Navigate", data.interveneName);

        } else if(2 == displayType) {// 2 继续
            OmegaUtil.trackInterveneClick("GoOn", data.interveneName);
        }

        EventBus.getDefault().post(new PlaceholderAd());

    }

    private void showImage(NSetOnlineStatusResponse.OffInterveneData data) {
        getIconTitleLayout().setVisibility(View.VISIBLE);

        getTitleBg().setVisibility(View.VISIBLE);
        // The header area is fixed at 155dp tall once an image is present.
        ScreenUtils.setHeight(getIconTitleLayout(), ScreenUtils.dpToPx(155.0F));

        getMessageLayout().setBackgroundResource(R.drawable.bg_upgread_msg);

        // Only the top corners are rounded, with a 4dp radius and zero margin; the title-area
        // drawable is shown as the placeholder while the image loads.
        RoundedCornersTransformation transformation = new RoundedCornersTransformation(getContext(), ScreenUtils.dpToPx(4.0F), 0, RoundedCornersTransformation.CornerType.TOP);
        ImageLoader.loadTransformedImage(getContext(), getTitleBg(), data.imageUrl, R.drawable.bg_end_off_intervene_title_area, transformation);

    }

    /**
     * Any exception thrown by Gson is logged and null is returned, and a null input also yields
     * null, so callers must handle null.
     */
    private NSetOnlineStatusResponse.OffInterveneData parseData(String jsonStr) {
        NSetOnlineStatusResponse.OffInterveneData data = null;
        try {
            Type listType = new TypeToken<NSetOnlineStatusResponse.OffInterveneData>() {
            }.getType();
            data = GsonUtil.getGson().fromJson(jsonStr, listType);
        } catch (Exception e) {
            DriverLogger.getInstance().logFile2("deserialize jsonString to OffInterveneData has error");
        }

        return data;
    }

    /**
     * Both button handlers go through this check, so dismiss is never called on a dialog that is
     * no longer showing.
     */
    public void dismissIfShowing() {
        if (isShowing()) {
            dismiss();
        }
    }


}
