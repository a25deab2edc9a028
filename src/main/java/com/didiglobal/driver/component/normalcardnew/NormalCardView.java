/*
 * Frame layout that renders a normal message card and handles taps on it. The presenter fills it
 * through setCurrentAnnounce, setOmegaParams, setTitle and setSubTitle, then calls
 * updateEllipsisIcon. createView must have inflated the layout first, since each setter silently
 * skips a null child view. A tap routes economy announcements to their own url with a bundle, and
 * all others to the message center and an optional portal url, then logs message center entry with
 * or without the id map.
 */
package com.didiglobal.driver.component.normalcardnew;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.didi.drouter.api.DRouter;
import com.didiglobal.driver.au.R;
import com.didiglobal.driver.component.base.card.CardView2;
import com.didiglobal.driver.core.support.model.BaseAnnounce;
import com.didiglobal.driver.core.support.model.EconomyAnnounce;
import com.didiglobal.driver.util.OmegaUtil;

import java.util.HashMap;

public class NormalCardView extends FrameLayout implements View.OnClickListener, CardView2<NormalCardView> {

    private View rootView;
    private TextView titleView;
    private TextView subTitleView;
    private ImageView iconView;

    private Context context;

    private BaseAnnounce currentAnnounce;

    private HashMap omegaParams = new HashMap();

    public NormalCardView(Context context) {
        super(context);
        this.context = context;
        // The whole card is the click target, not only its inflated children.
        this.setOnClickListener(this);
    }

    @Override
    public View createView(Context context) {
        // Repeated calls reuse the first inflation instead of adding the layout a second time.
        if (rootView != null) {
            return rootView;
        }
        // Inflating with this as the root attaches the layout to the card, so the returned root is
        // the card itself.
        rootView = inflate(context, R.layout.message_card_normal, this);

        titleView = findViewById(R.id.title);
        subTitleView = findViewById(R.id.sub_title);
        iconView = findViewById(R.id.icon);

        return rootView;
    }

    @Override
    public boolean isVisible() {
        // Visible here means only that the layout has been inflated.
        return rootView != null;
    }

    @Override
    public void onClick(View v) {

        if (currentAnnounce instanceof EconomyAnnounce) {
            Bundle bundle = new Bundle();
            // The bundle travels with the route; the tracking call below runs even when the url is
            // empty and no navigation happens.
            bundle.putInt("source_trip_picker", 3);
            String url = ((EconomyAnnounce) currentAnnounce).model.url;
            if (!TextUtils.isEmpty(url)) {
                DRouter.a(url).a(bundle).c();
            }
            OmegaUtil.trackTripPickerPushClick();
        } else {
            OmegaUtil.trackNotificationClick(currentAnnounce.getShowType(), currentAnnounce.getMsgId(), "home", currentAnnounce.getPushTime(), currentAnnounce.getExtendValue());

            DRouter.a("unidriver://didimsg").c();
            if (!TextUtils.isEmpty(currentAnnounce.getPortalUrl())) {
                DRouter.a(currentAnnounce.getPortalUrl()).c();
            }
        }

        // A null or empty map falls back to the plain entry event without ids.
        if (null != omegaParams && omegaParams.size() > 0) {
            OmegaUtil.trackMsgCenterEnterWithIds("HomeNotification", omegaParams);
        } else {
            OmegaUtil.trackMsgCenterEnter("HomeNotification");
        }
    }

    public void setTitle(String title) {
        // Empty titles are ignored, so the previous text stays on screen.
        if (!TextUtils.isEmpty(title) && titleView != null) {
            titleView.setText(title);
        }
    }

    public void setSubTitle(String subTitle) {
        if (subTitleView == null) {
            return;
        }
        // An empty subtitle hides the view rather than leaving blank space.
        if (!TextUtils.isEmpty(subTitle)) {
            subTitleView.setText(subTitle);
            subTitleView.setVisibility(VISIBLE);
        } else {
            subTitleView.setVisibility(GONE);
        }
    }

    public void setCurrentAnnounce(BaseAnnounce currentAnnounce) {
        this.currentAnnounce = currentAnnounce;
    }

    public void updateEllipsisIcon() {
        if (titleView != null && subTitleView != null && iconView != null) {
            // One title line, or an empty subtitle, gives the plain ellipsis and two lines give
            // the plus variant; any other line count, such as 0 before layout, leaves the icon
            // unchanged.
            if (titleView.getLineCount() == 1 || subTitleView.getText().length() <= 0) {
                iconView.setImageResource(R.drawable.ellipsis);
            } else if (titleView.getLineCount() == 2) {
                iconView.setImageResource(R.drawable.ellipsis_plus);
            }
        }
    }

    public void setOmegaParams(HashMap omegaParams) {
        this.omegaParams = omegaParams;
    }

    @Override
    public NormalCardView getView() {
        return this;
    }
}
