/*
 * Stand-in for the easy adapter library (me.xsfdev.easyadapterlib): the row holder. The adapter makes
 * it with (context, row view, list), calls inflate() once to look up its views, then refresh(item) for
 * each row it binds.
 */
package me.xsfdev.easyadapterlib.base;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import me.xsfdev.easyadapterlib.a_2;

public abstract class BaseEasyViewHolder<T> extends RecyclerView.ViewHolder {
    protected final Context mContext;
    protected final View mItemView;
    protected final RecyclerView mRecyclerView;

    public BaseEasyViewHolder(Context context, View itemView, RecyclerView recyclerView) {
        super(itemView);
        mContext = context;
        mItemView = itemView;
        mRecyclerView = recyclerView;
    }

    public abstract void inflate();

    public abstract void refresh(a_2<T> item);
}
