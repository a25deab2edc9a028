/*
 * RecyclerView adapter for the cancel list. It forwards creation, binding, view type and count to
 * one ViewHolderFactory, which also holds the item list.
 */
package com.didi.gsui.orderflow.multiple;

import android.content.Context;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.didi.gsui.orderflow.model.MultipleCancelData;

import java.util.List;

public class MultipleTypeCancelAdapter extends AbsCancelAdapter<MultipleCancelData.CancelItem> {
    private ViewHolderFactory factory;

    public void setItems(List<MultipleCancelData.CancelItem> items) {
        this.factory.setItems(items);
    }

    public MultipleTypeCancelAdapter(final Context context){
        // The factory starts with a null list, so the count is 0 until setItems is called;
        // setItems only swaps the list and sends no change notification itself.
        this.factory = new ViewHolderFactory(context , null);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return factory.createHolder(viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        factory.bindHolder2(holder , position);
    }

    @Override
    public int getItemViewType(int position) {
        return factory.getItemViewType(position);
    }

    @Override
    public int getItemCount() {
        return factory.getItemCount();
    }

}
