/*
 * Shows a titled list of questions in a TitleRecycleView, which the base constructor hands to
 * createHolder; each bind sets a title and, when there is one, the question list.
 */
package com.didi.gsui.orderflow.holder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.didi.gsui.orderflow.model.MultipleCancelData;
import com.didi.gsui.orderflow.multiple.MultipleCancelBaseHolder;
import com.didi.ui.TitleRecycleView;

public class TitleListHolder extends MultipleCancelBaseHolder {

    private TitleRecycleView mTitleRecycleView;

    public TitleListHolder(Context context){
        super(new TitleRecycleView(context));
    }

    @Override
    protected void createHolder(final View view){
        mTitleRecycleView = (TitleRecycleView) view;
    }

    @Override
    public void bindHolder(MultipleCancelData.CancelItem cancelItem , int position){

        // A null or empty title falls back to the literal "FAQ".
        if(TextUtils.isEmpty(cancelItem.title)){
            mTitleRecycleView.setTitle("FAQ");
        }else{
            mTitleRecycleView.setTitle(cancelItem.title);
        }

        if(cancelItem.questions != null && cancelItem.questions.size() > 0){
            mTitleRecycleView.setQuestions(cancelItem.questions);
        }
    }
}
