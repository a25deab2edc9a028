/*
 * Binds a rate-type cancel item onto an ItemRateContentView: the icon, the description or a
 * centered layout plus the title, a percentage built for the layout direction, and an optional
 * bottom tip. As in the fee holder, the view comes in through the base constructor's call to
 * createHolder, and bindHolder runs each step against that field in order.
 */
package com.didi.gsui.orderflow.holder;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.view.View;

import com.didi.gsui.orderflow.model.MultipleCancelData;
import com.didi.gsui.orderflow.multiple.MultipleCancelBaseHolder;
import com.didi.sdk.util.LocaleUtil;
import com.didi.ui.ItemRateContentView;

public class RateItemDescHolder extends MultipleCancelBaseHolder {

    public ItemRateContentView mItemRateContentView;

    @Override
    protected void createHolder(final View view){
        mItemRateContentView = ((ItemRateContentView) view);
    }

    public RateItemDescHolder (final Context context) {
        super(new ItemRateContentView(context));
    }

    @Override
    public void bindHolder(MultipleCancelData.CancelItem cancelItem , int position){

        bindLeftDataView(cancelItem);

        bindMidDataView(cancelItem);

        bindRightDataView(cancelItem);

        bindBottomDataView(cancelItem);
    }

    private void bindLeftDataView(MultipleCancelData.CancelItem cancelItem){
        if(!TextUtils.isEmpty(cancelItem.iconUrl)){
            mItemRateContentView.setIconUrl(cancelItem.iconUrl);
        }
    }

    public void bindMidDataView(MultipleCancelData.CancelItem cancelItem){
        if(!TextUtils.isEmpty(cancelItem.desc)){
            mItemRateContentView.setDesc(cancelItem.desc);
        }else{
            // A missing description means the row is centered instead.
            mItemRateContentView.alignItemCenter();
        }
        mItemRateContentView.setTitle(cancelItem.title);
    }

    public void bindRightDataView(MultipleCancelData.CancelItem cancelItem){
        if(!TextUtils.isEmpty(cancelItem.rate)){
            mItemRateContentView.setRatioTextSize(19);
            SpannableString ratioTxt;
            // The percent sign goes before the number in RTL and after it in LTR, and the flag
            // tells getRateString which end to leave out of the enlarged span.
            if(LocaleUtil.isRtl()){
                ratioTxt = getRateString("%"+cancelItem.rate, true);
            }else{
                ratioTxt = getRateString(cancelItem.rate+"%", false);
            }

            mItemRateContentView.setRatio(true , ratioTxt , cancelItem.ratioDesc);
        }
    }

    public void bindBottomDataView(MultipleCancelData.CancelItem cancelItem){
        if(!TextUtils.isEmpty(cancelItem.crTip)){
            mItemRateContentView.setShowCrTip(cancelItem.crTip);
        }
    }

    private SpannableString getRateString(String strRate, boolean isPercentPrefix) {
        final SpannableString rateText = new SpannableString(strRate);
        RelativeSizeSpan rateFontSize = new RelativeSizeSpan(1.5f);
        // Enlarges only the digits: "%12" gets [1, 3) and "12%" gets [0, 2), so the sign keeps the
        // view's own size.
        if(isPercentPrefix){
            rateText.setSpan(rateFontSize, 1 , strRate.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }else{
            rateText.setSpan(rateFontSize, 0 , strRate.length()-1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }

        return rateText;
    }
}
