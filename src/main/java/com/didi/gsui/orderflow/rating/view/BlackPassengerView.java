/*
 * Shows the block-passenger section for one order and lets the driver block that passenger through
 * a confirmation dialog. Guide texts and dialog options come from the trip-end label held
 * statically by RatingState, and whether the order is already handled comes from
 * RatingState.isRated, so this view shares state with other screens through that class. update
 * decides which of three sections is shown; the button opens a bottom dialog whose confirm calls
 * BlackListApi. A successful reply marks the order rated, stores the reply message and calls
 * update again, so the view switches to its rated form.
 */
package com.didi.gsui.orderflow.rating.view;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.didi.gsui.orderflow.rating.RatingData;
import com.didi.gsui.orderflow.rating.RatingState;
import com.didi.gsui.orderflow.rating.net.BlackListApi;
import com.didi.gsui.orderflow.rating.net.entity.NBlackPassengerResponse;
import com.didichuxing.driver.orderflow.tripend.pojo.TripEndInfo.BlackListLabel;
import com.didichuxing.driver.orderflow.tripend.pojo.TripEndInfo.GuideMsg;
import com.didichuxing.driver.orderflow.tripend.pojo.TripEndInfo.OptionButton;
import com.didichuxing.driver.orderflow.tripend.pojo.TripEndInfo.PopupInfo;
import com.didiglobal.driver.au.R;
import com.didiglobal.driver.core.support.util.OmegaEventReporter;
import com.didiglobal.driver.core.ui.dialog.CommonBottomDialog;
import com.didiglobal.driver.util.TextUtil;
import com.garvidor.didi.tnet.NBaseResponse;
import com.garvidor.didi.tnet.ResponseListener;

import java.util.List;

/**
 * Description: 拉黑单个乘客
 **/
public class BlackPassengerView extends FrameLayout {

    /**
     * Three sections share this frame: confirmLayout with prompt and button before blocking,
     * blackLabelLayout with blackDesc after blocking outside the details page, and ratingBlackDesc
     * after blocking on the details page.
     */
    TextView ratingBlackDesc;
    View confirmLayout;
    TextView blackLabelText;
    TextView blackLabelButton;
    View blackLabelLayout;
    TextView blackDesc;

    BlackListApi blackListApi = new BlackListApi();
    /**
     * These hold the last arguments passed to update, so the success callback can redraw with the
     * same values.
     */
    boolean fromDetails;
    RatingData ratingData;
    boolean fullWidth;


    public BlackPassengerView(Context context) {
        super(context);
        initView(context);
    }

    public BlackPassengerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public BlackPassengerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    private void initView(Context context) {
        View parentView = LayoutInflater.from(context).inflate(R.layout.one_rating_black_passenger_layout, this);
        confirmLayout = parentView.findViewById(R.id.black_confirm_layout);
        blackLabelText = parentView.findViewById(R.id.black_label_txt);
        blackLabelButton = parentView.findViewById(R.id.black_label_btn);
        blackLabelLayout = parentView.findViewById(R.id.black_label_layout);
        blackDesc = parentView.findViewById(R.id.black_desc);
        ratingBlackDesc = parentView.findViewById(R.id.rating_page_black_desc);
        blackLabelButton.setOnClickListener(this::onButtonClick);
    }

    private void onButtonClick(View v) {

        Context context = getContext();
        BlackListLabel label = RatingState.getTripEndCallback();
        GuideMsg guideMsg = label == null ? null : label.guide_msg;
        PopupInfo popupInfo = guideMsg == null ? null : guideMsg.popup;
        List<OptionButton> optionsBtns = popupInfo == null
                ? null : popupInfo.optionsBtns;
        // Each link of the label chain may be null; any gap, a missing context or an option list
        // without exactly two entries makes the click do nothing.
        if (context == null || popupInfo == null
                || optionsBtns == null || optionsBtns.size() != 2) {
            return;
        }
        // Type 1 marks the confirm option and type 0 the cancel one; a blank text for either stops
        // the click before any event is reported or dialog shown.
        String confirmText = findOptionText(optionsBtns, 1);
        String cancelText = findOptionText(optionsBtns, 0);
        if (TextUtil.isBlank(confirmText) || TextUtil.isBlank(cancelText)) {
            return;
        }
        // The page-view event is reported only once the dialog is certain to be shown.
        OmegaEventReporter.reportCompBlackPageView(ratingData.orderId);
        CommonBottomDialog dialog = new CommonBottomDialog(context);
        dialog.setCancelable(false);
        // Each button reports the driver's choice (1 for confirm, 0 for cancel) and dismisses the
        // dialog itself.
        dialog.showContent(popupInfo.title, popupInfo.show_msg, confirmText, cancelText, new CommonBottomDialog.BottomDialogCallback() {
            @Override
            public void onConfirmClick(CommonBottomDialog commonBottomDialog) {

                OmegaEventReporter.reportCompBlackClick(ratingData.orderId, 1);
                blackListApi.putBlackList(ratingData.orderId, new ResponseListener<NBlackPassengerResponse>() {
                    @Override
                    public void onSuccess(String s, NBlackPassengerResponse rsp) {
                        // Only errno 0 with a blackMsg counts as success; any other reply, and
                        // onError, leave the view as it is.
                        if (rsp == null || rsp.getErrno() != 0 || rsp.blackMsg == null) {
                            return;
                        }
                        // Marking the order rated makes the next update pick a rated section, and
                        // the reply's unmatched_msg is saved through setCurrentOrderId because
                        // update displays whatever getCurrentOrderId returns.
                        RatingState.markRated(ratingData.orderId);
                        RatingState.setCurrentOrderId(rsp.blackMsg.unmatched_msg);
                        try{
                            // The reply can arrive after the screen closed, so the redraw is
                            // skipped when the host activity is finishing, destroyed or not a
                            // FragmentActivity.
                            if(!isActivityGone()){
                                update(fromDetails, ratingData, fullWidth);
                            }
                        }catch (Exception e){
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onError(String s, NBaseResponse response) {

                    }
                });
                // The dialog closes right after the request is sent, without waiting for the
                // reply.
                commonBottomDialog.dismiss();
            }

            @Override
            public void onCancelClick(CommonBottomDialog commonBottomDialog) {
                OmegaEventReporter.reportCompBlackClick(ratingData.orderId, 0);
                commonBottomDialog.dismiss();

            }
        });
    }

    /**
     * Looks only at the first two entries and returns the text of the first whose type matches,
     * else null; for [{type 0, "Cancel"}, {type 1, "Block"}] and type 1 it returns "Block".
     */
    private String findOptionText(List<OptionButton> list, int type) {
        OptionButton button1 = list.get(0);
        OptionButton button2 = list.get(1);
        if (button1 != null && button1.type == type) {
            return button1.text;
        } else if (button2 != null && button2.type == type) {
            return button2.text;
        }
        return null;
    }

    /**
     * Safe to call repeatedly: it records its arguments, hides every section, then shows at most
     * one.
     */
    public void update(boolean fromDetails, RatingData ratingData, boolean fullWidth) {
        this.ratingData = ratingData;
        this.fullWidth = fullWidth;
        // A null order or a disabled RatingState hides the whole view; ratingData and fullWidth
        // are already stored by then, while fromDetails keeps its earlier value.
        if (ratingData == null || !RatingState.isEnabled()) {
            setVisibility(GONE);
            return;
        }
        this.fromDetails = fromDetails;
        // Resetting all sections first keeps a previous call's choice from staying on screen.
        setVisibility(GONE);
        ratingBlackDesc.setVisibility(GONE);
        confirmLayout.setVisibility(GONE);
        blackLabelLayout.setVisibility(GONE);
        BlackListLabel info = RatingState.getTripEndCallback();
        GuideMsg guideMsg = info == null ? null : info.guide_msg;
        // A missing label or guide message, or is_show equal to 0, leaves the view hidden.
        if (info == null || guideMsg == null || info.is_show == 0) {
            return;
        }
        setVisibility(VISIBLE);
        // Once rated, the saved message goes to ratingBlackDesc on the details page and to
        // blackDesc elsewhere; before that, prompt and button texts come from the guide message.
        if (RatingState.isRated(this.ratingData.orderId)) {
            if (fromDetails) {
                ratingBlackDesc.setVisibility(VISIBLE);
                ratingBlackDesc.setText(RatingState.getCurrentOrderId());
            } else {
                blackLabelLayout.setVisibility(VISIBLE);
                blackDesc.setText(RatingState.getCurrentOrderId());
            }
        } else {
            confirmLayout.setVisibility(VISIBLE);
            blackLabelText.setText(guideMsg.show_msg);
            blackLabelButton.setText(guideMsg.button_msg);
        }
        applyCenterGravity();

    }

    /**
     * Centers the details-page message only when the view spans the full width and sits on the
     * details page.
     */
    private void applyCenterGravity(){
        if(fullWidth && fromDetails){
            ratingBlackDesc.getLayoutParams();
            ratingBlackDesc.setGravity(Gravity.CENTER);
        }
    }

    private boolean isActivityGone(){
        Context context = getContext();
        if(context !=null && context instanceof FragmentActivity){
            FragmentActivity activity = (FragmentActivity) context;
            //小于API 17时，判断isFinishing状态。大于等于API 17 时，判断isFinishing和isDestroyed()状态
            int currentapiVersion=Build.VERSION.SDK_INT;
            // Activity.isDestroyed exists only from API 17, so older devices check isFinishing
            // alone.
            if (currentapiVersion < Build.VERSION_CODES.JELLY_BEAN_MR1) {
                return activity.isFinishing();
            }else{
                return activity.isFinishing() || activity.isDestroyed();
            }

        }
        // A context that is not a FragmentActivity counts as gone, so the success callback never
        // redraws in that case.
        return true;
    }

}
