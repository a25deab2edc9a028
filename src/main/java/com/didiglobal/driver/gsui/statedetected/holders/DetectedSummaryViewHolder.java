/*
 * Binds the overall detection result into the summary row. refresh shows the summary text and a
 * normal or exception status drawable chosen by mStatus, then registers the matching dark
 * drawable. It animates the icon in and fades in the text and the retry view after 200 ms. inflate
 * must run first: it finds the views, wires the retry view to restart detection through
 * StateDetectManager, and registers the dark-mode colors that don't depend on the result.
 */
package com.didiglobal.driver.gsui.statedetected.holders;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.didiglobal.driver.au.R;
import com.didiglobal.driver.common.darkmode.DarkModeManager;
import com.didiglobal.driver.common.viewstate.BackgroundDrawable;
import com.didiglobal.driver.common.viewstate.BackgroundColor;
import com.didiglobal.driver.common.viewstate.TextColor;
import com.didiglobal.driver.gsui.statedetected.StateDetectManager;
import com.didiglobal.driver.gsui.statedetected.StateDetectResult;
import com.didiglobal.driver.util.OmegaUtil;

import me.xsfdev.easyadapterlib.a_2;
import me.xsfdev.easyadapterlib.base.BaseEasyViewHolder;

public class DetectedSummaryViewHolder extends BaseEasyViewHolder<StateDetectResult> {


    private ImageView mIvSummaryStatus;
    private TextView mTvSummaryDesc;
    private TextView mRetryView;

    public DetectedSummaryViewHolder(Context context, View itemContainer, RecyclerView recyclerView) {
        super(context, itemContainer, recyclerView);
    }

    @Override
    public void inflate() {
        mIvSummaryStatus = itemView.findViewById(R.id.ivSummaryStatus);
        mTvSummaryDesc = itemView.findViewById(R.id.tvSummaryDesc);
        mRetryView = itemView.findViewById(R.id.tv_retry_agin);
        // Each tap tracks the click before starting detection again through the StateDetectManager
        // singleton.
        mRetryView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OmegaUtil.trackStateTestClick();
                StateDetectManager.getInstance().startDetect();
            }
        });


        DarkModeManager.instance.register(mRetryView, new TextColor(mRetryView, mContext.getColor(R.color.driver_color_common_light_gray)), true);
        DarkModeManager.instance.register(mTvSummaryDesc, new TextColor(mTvSummaryDesc, mContext.getColor(R.color.driver_color_common_light_gray)), true);
        // In dark mode the summary layout background uses the fixed color #22303D, parsed here
        // instead of read from resources.
        DarkModeManager.instance.register(itemView.findViewById(R.id.tvSummaryLayout),  new BackgroundColor(itemView.findViewById(R.id.tvSummaryLayout), Color.parseColor("#22303D")), true);

    }

    @Override
    public void refresh(a_2<StateDetectResult> item) {

        if (item == null || item.d() == null || mContext == null)
            return;

        StateDetectResult result = item.d();
        // An empty or null summary leaves whatever text the view already had.
        if (!TextUtils.isEmpty(result.mSummary)) {
            mTvSummaryDesc.setText(result.mSummary);
        }

        // Only status 0 counts as normal; any other value shows the exception drawable, and the
        // dark variant below is chosen by the same test.
        if (result.mStatus == 0)
            mIvSummaryStatus.setBackgroundResource(R.drawable.result_detect_normal);
        else
            mIvSummaryStatus.setBackgroundResource(R.drawable.result_detect_exception);

        DarkModeManager.instance.register(mIvSummaryStatus, new BackgroundDrawable(mIvSummaryStatus,result.mStatus == 0? mContext.getDrawable(R.drawable.result_detect_normal_dark) : mContext.getDrawable(R.drawable.result_detect_exception_dark)), true);

        mIvSummaryStatus.setAnimation(AnimationUtils.loadAnimation(mContext, R.anim.anim_state_detect_bottom_in));
        Animation alpha = AnimationUtils.loadAnimation(mContext, R.anim.anim_state_detect_result_alpha_in);
        // When the fade ends, alpha is set to 1 on both views so they stay fully visible. The same
        // Animation object drives both views, starting 200 ms after it is started.
        alpha.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                mTvSummaryDesc.setAlpha(1);
                mRetryView.setAlpha(1);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        alpha.setStartOffset(200);
        mTvSummaryDesc.startAnimation(alpha);
        mRetryView.startAnimation(alpha);
    }
}
