/*
 * Shows a section title: the constructor makes the RefuseTitleView, createHolder captures it
 * during the base constructor, and each bind gives it the item's title.
 */
package com.didi.gsui.orderflow.holder;

import android.content.Context;
import android.view.View;

import com.didi.gsui.orderflow.model.MultipleCancelData;
import com.didi.gsui.orderflow.multiple.MultipleCancelBaseHolder;
import com.didi.ui.RefuseTitleView;

public class TitleHolder extends MultipleCancelBaseHolder {

    private RefuseTitleView mTitleView;

    public TitleHolder(Context context){
        super(new RefuseTitleView(context));
    }
    @Override
    protected void createHolder(final View view){
        mTitleView = (RefuseTitleView) view;
    }

    @Override
    public void bindHolder(MultipleCancelData.CancelItem cancelItem , int position){
        // A null item binds nothing, so the view keeps its previous text.
        if(cancelItem != null){
            mTitleView.setText(cancelItem.title);
        }
    }
}
