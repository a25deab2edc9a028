/*
 * Stand-in for the easy adapter library (me.xsfdev.easyadapterlib): the adapter. Each item's view
 * type (a_2.c()) picks a layout from getViewHolderLayoutIds() and a holder class from getViewHolders();
 * the holder is made through its (Context, View, RecyclerView) constructor.
 */
package me.xsfdev.easyadapterlib.base;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import me.xsfdev.easyadapterlib.a_2;

@SuppressWarnings({"rawtypes", "unchecked"})
public abstract class BaseEasyAdapter extends RecyclerView.Adapter<BaseEasyViewHolder> {
    protected final Context mContext;
    protected final List<a_2> mItems;
    private final SparseArray<Integer> layoutIds;
    private final SparseArray<Class<? extends BaseEasyViewHolder>> holders;
    private RecyclerView recyclerView;

    public BaseEasyAdapter(Context context, List<? extends a_2> items) {
        mContext = context;
        mItems = (List<a_2>) items;
        layoutIds = getViewHolderLayoutIds();
        holders = getViewHolders();
    }

    protected abstract SparseArray<Integer> getViewHolderLayoutIds();

    protected abstract SparseArray<Class<? extends BaseEasyViewHolder>> getViewHolders();

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView view) {
        recyclerView = view;
    }

    @Override
    public int getItemViewType(int position) {
        return mItems.get(position).c();
    }

    @Override
    public int getItemCount() {
        return mItems == null ? 0 : mItems.size();
    }

    @NonNull
    @Override
    public BaseEasyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        Integer layout = layoutIds.get(viewType);
        Class<? extends BaseEasyViewHolder> type = holders.get(viewType);
        if (layout == null || type == null) {
            throw new IllegalStateException("no layout or holder for view type " + viewType);
        }
        View view = LayoutInflater.from(mContext).inflate(layout, parent, false);
        RecyclerView list = parent instanceof RecyclerView ? (RecyclerView) parent : recyclerView;
        try {
            BaseEasyViewHolder holder = type.getConstructor(Context.class, View.class, RecyclerView.class)
                    .newInstance(mContext, view, list);
            holder.inflate();
            return holder;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("can't make " + type.getName(), e);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull BaseEasyViewHolder holder, int position) {
        holder.refresh(mItems.get(position));
    }

    /** Drops the row at the position and tells the list. */
    public void removeItem(int position) {
        if (position >= 0 && position < getItemCount()) {
            mItems.remove(position);
            notifyItemRemoved(position);
        }
    }
}
