/*
 * Base ViewHolder that stores its item view and offers two no-op hooks for subclasses.
 */
package com.didi.gsui.orderflow.multiple;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.didi.gsui.orderflow.model.MultipleCancelData;

public class MultipleCancelBaseHolder<T extends View> extends RecyclerView.ViewHolder {
    public T view;

    public MultipleCancelBaseHolder(T view){
        super(view);
        this.view = view;
        // Runs before subclass field initializers and constructor bodies, so overrides may use
        // only the view passed here.
        createHolder(view);
    }

    protected void createHolder(T view){

    }

    public void bindHolder(MultipleCancelData.CancelItem cancel , int position){

    }
}
