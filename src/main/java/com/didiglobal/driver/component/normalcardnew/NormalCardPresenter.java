/*
 * Presenter for the card_normal message card. setData pushes an announcement into its
 * NormalCardView, choosing background and subtitle by announcement subtype, and parses the
 * mExtendValue JSON into tracking parameters for the view. onRestoreState2 registers the presenter
 * with the message queue under the same tag the factory binds. onDestroy2 releases that queue.
 * onShown logs display events once per announcement through the announcement's isOmgLog flag.
 */
package com.didiglobal.driver.component.normalcardnew;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.didiglobal.driver.au.R;
import com.didiglobal.driver.base.mmsc.MessageQueueManager;
import com.didiglobal.driver.component.base.card.BaseMessageCardView;
import com.didiglobal.driver.core.support.model.BaseAnnounce;
import com.didiglobal.driver.core.support.model.BroadcastAnnounce;
import com.didiglobal.driver.core.support.model.EconomyAnnounce;
import com.didiglobal.driver.core.support.model.ImageAnnounce;
import com.didiglobal.driver.core.support.model.TextAnnounce;
import com.didiglobal.driver.core.support.util.GsonUtil;
import com.didiglobal.driver.home.HomeOmegaUtil;
import com.didiglobal.driver.util.OmegaUtil;

import java.util.HashMap;

/**
 * 普通消息card presenter
 */
public class NormalCardPresenter extends BaseMessageCardView<NormalCardView, BaseAnnounce> {

    public NormalCardPresenter(Context context) {
        super(context);
    }

    @Override
    public void onRestoreState2(Bundle s) {
        super.onRestoreState2(s);
        MessageQueueManager.getInstance().register(this, "card_normal");
    }

    @Override
    public void setData(BaseAnnounce data) {
        super.setData(data);
        // The view keeps the announcement for its click handling, so it is set before the early
        // return below and even for subtypes that are not rendered.
        this.view.setCurrentAnnounce(data);

        // An empty extend value, or any parse failure, leaves the view with null params, which its
        // click handler treats as no ids. For example, {"platformId":"7","educationId":"3"} yields
        // a map holding both keys.
        if (!TextUtils.isEmpty(data.mExtendValue)) {
            try {
                ExtendInfo extendInfo = GsonUtil.getGson().fromJson(
                        data.mExtendValue, ExtendInfo.class);
                HashMap omegaParams = new HashMap();
                omegaParams.put("platformId", extendInfo.platformId);
                omegaParams.put("educationId", extendInfo.educationId);
                this.view.setOmegaParams(omegaParams);
            } catch (Exception e) {
                this.view.setOmegaParams(null);
            }
        } else {
            this.view.setOmegaParams(null);
        }

        // Text and economy announcements show their own content as the subtitle, while image and
        // voice ones show a fixed localized label. Only economy announcements also log a trip
        // picker push show.
        if (data instanceof TextAnnounce) {
            this.view.setBackgroundResource(R.drawable.message_normal_text);
            this.view.setTitle(data.getTitle());
            this.view.setSubTitle(((TextAnnounce) data).getContent());
        } else if (data instanceof ImageAnnounce) {
            this.view.setBackgroundResource(R.drawable.message_normal_image);
            this.view.setTitle(data.getTitle());
            this.view.setSubTitle(context.getString(R.string.message_normal_image));
        } else if (data instanceof BroadcastAnnounce) {
            this.view.setBackgroundResource(R.drawable.message_normal_voice);
            this.view.setTitle(data.getTitle());
            this.view.setSubTitle(context.getString(R.string.message_normal_voice));
        } else if (data instanceof EconomyAnnounce) {
            this.view.setBackgroundResource(R.drawable.message_normal_text);
            this.view.setTitle(data.getTitle());
            this.view.setSubTitle(((EconomyAnnounce) data).mContent);
            OmegaUtil.trackTripPickerPushShow();
        } else {
            // Unrecognised subtypes stop here, so no show tracking runs and the ellipsis icon is
            // not refreshed; title and subtitle keep their previous values.
            return;
        }
        OmegaUtil.trackMessagePushEffectiveShow(view, data.getMsgId(), data.getShowType());
        HomeOmegaUtil.trackNotificationTime(view, "home", data.getMsgId(), String.valueOf(data.getShowType()));

        // Runs after title and subtitle are set, because the icon choice reads the title's line
        // count and the subtitle's length.
        this.view.updateEllipsisIcon();
    }

    @Override
    public void onShown() {
        super.onShown();

        // isOmgLog lives on the announcement object, so each announcement is logged once even if
        // the card is shown repeatedly; null cardData skips logging.
        if (cardData != null && !cardData.isOmgLog) {
            OmegaUtil.trackWithinMessageShowHome(cardData.getMsgId(), String.valueOf(cardData.getShowType()));
            OmegaUtil.trackMessagePushNormalShow(cardData.getShowType(), cardData.getMsgId(), "home");
            cardData.isOmgLog = true;
        }
    }

    @Override
    public void onDestroy2() {
        super.onDestroy2();
        MessageQueueManager.getInstance().release();
    }

    /**
     * Gson target for mExtendValue; keys absent from the JSON leave these fields null, and they
     * are then stored in the map as null values.
     */
    class ExtendInfo {
        String platformId;
        String educationId;
    }
}
