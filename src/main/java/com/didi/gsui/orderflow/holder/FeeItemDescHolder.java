/*
 * Binds a fee-type cancel item onto an ItemFeeContentView in three passes: the icon, then the tip,
 * description and title with a spacing choice, then the price with an optional currency symbol.
 * The constructor creates the view, and createHolder captures it when the base constructor calls
 * it, so every bind method writes to that one view. Each pass pushes only fields that are
 * non-empty, except the title, which is always set.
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
import com.didi.ui.ItemFeeContentView;
import com.didichuxing.driver.sdk.log.DriverLogger;

public class FeeItemDescHolder extends MultipleCancelBaseHolder {

    /**
     * Assigned from inside the base constructor through createHolder. It has no initializer, and
     * giving it one (even = null) would overwrite that assignment once the super call returns.
     */
    public ItemFeeContentView mItemFeeContentView;

    @Override
    protected void createHolder(final View view){
        mItemFeeContentView = ((ItemFeeContentView) view);
    }

    public FeeItemDescHolder(Context context){
        super(new ItemFeeContentView(context));
    }

    @Override
    public void bindHolder(MultipleCancelData.CancelItem cancelItem , int position){

        bindLeftDataView(cancelItem);

        bindMidDataView(cancelItem);

        bindRightDataView(cancelItem);
    }

    private void bindLeftDataView(MultipleCancelData.CancelItem cancelItem){
        if(!TextUtils.isEmpty(cancelItem.iconUrl)){
            mItemFeeContentView.setIconUrl(cancelItem.iconUrl);
        }
    }

    public void bindMidDataView(MultipleCancelData.CancelItem cancelItem){
        // Records whether the tip was filled, because the spacing below depends on both the tip
        // and the desc; a desc with no tip gets none of the three spacing calls.
        boolean mTipSet = false;
        if (!TextUtils.isEmpty(cancelItem.tipText)) {
            mItemFeeContentView.setTip(cancelItem.tipBgColor , cancelItem.tipTextColor , cancelItem.tipJumpUrl , cancelItem.tipText , cancelItem.tipIcon);
            mTipSet = true;
        }
        if(!TextUtils.isEmpty(cancelItem.desc)){
            mItemFeeContentView.setDesc(cancelItem.desc);

            if(mTipSet){
                mItemFeeContentView.applyCompactSpacing();//当有说明和取消费用的提示时，使用最小间距
            }
        }else{
            //当有取消费用的提示时，说明居上
            if(mTipSet){
                mItemFeeContentView.applyTopSpacing();
            }
            else {
                //否则居中
                mItemFeeContentView.alignItemCenter();
            }
        }
        mItemFeeContentView.setTitle(cancelItem.title);
    }

    public void bindRightDataView(MultipleCancelData.CancelItem cancelItem){
        if(!TextUtils.isEmpty(cancelItem.price)){
            if (!TextUtils.isEmpty(cancelItem.symbol)) {
                // With a symbol, the amount is built as a SpannableString; any exception from that
                // is logged and setRatio is not called for this bind.
                mItemFeeContentView.setRatioTextSize(19);
                try{
                    SpannableString ratioTxt = getSymbolString(cancelItem.price, cancelItem.symbol);
                    mItemFeeContentView.setRatio(false, ratioTxt, cancelItem.ratioDesc);
                }catch (Exception e){
                    DriverLogger.getInstance().log("coffer_tag","符号 异常");
                }
            }else{
                mItemFeeContentView.setRatio(false , cancelItem.price , cancelItem.ratioDesc);
            }
        }
    }

    private SpannableString getSymbolString(String price, String strSymbol) {
        if (!TextUtils.isEmpty(price) && !TextUtils.isEmpty(strSymbol)) {
            int symbolLength = strSymbol.length();
            int length = price.length();
            String tempRatio;
            // In RTL the symbol's first character is moved after the rest: price "30" with symbol
            // "R$" becomes "30$R". In LTR the symbol simply goes before the price.
            tempRatio = LocaleUtil.isRtl() ? price + strSymbol.substring(1, strSymbol.length()) + strSymbol.charAt(0) : strSymbol + price;
            SpannableString spanText = new SpannableString(tempRatio);
            // Span enlarges just the amount: in LTR it runs from symbolLength to symbolLength +
            // price length, "R$30" gives [2, 4), "30"; in RTL it runs from 0 to price length.
            int start = LocaleUtil.isRtl() ? 0 : symbolLength;
            spanText.setSpan(new RelativeSizeSpan(1.5f), start, start + length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            return spanText;
        }
        // Reached only on an empty price or symbol, which bindRightDataView rules out before
        // calling.
        return null;
    }
}
