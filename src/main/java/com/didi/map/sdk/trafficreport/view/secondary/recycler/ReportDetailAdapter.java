/*
 * Supplies the rows of an event detail list from a list of EventDetailItem, where each item's view
 * type picks the row kind: 6 is a map location entry, 1 a group title, 7 a remark box, and any
 * other value a selectable detail row. onCreateViewHolder builds the holder through an abstract
 * factory method and attaches click handlers. onBindViewHolder dispatches on the holder class to
 * an abstract bind method. A subclass therefore supplies the layouts and the binding, while this
 * class owns the dispatch and the click routing.
 */
package com.didi.map.sdk.trafficreport.view.secondary.recycler;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.didi.map.sdk.trafficreport.view.secondary.model.EventDetailItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 事件详情的adapter
 */
public abstract class ReportDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    protected List<EventDetailItem> items;
    /**
     * Fixed at the size of the list given to the constructor; later changes to items do not change
     * the count the RecyclerView sees.
     */
    private int itemCount;

    private MapEntryListener mapEntryListener;
    private RemarkListener remarkListener;
    private ItemClickListener itemClickListener;


    /**
     * A null list is replaced by an empty one, which gives a count of 0.
     */
    public ReportDetailAdapter(List<EventDetailItem> listItems) {
        if (listItems == null) {
            listItems = new ArrayList<>();
        }
        this.items = listItems;

        this.itemCount = listItems.size();
    }

    /**
     * Only holders created after this call get the click handler, because the listener is attached
     * in onCreateViewHolder.
     */
    public void setMapEntryListener(MapEntryListener listener) {
        this.mapEntryListener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // 6: 地图选点入口
        if (viewType == 6) {
            MapEntryViewHolder holder = createMapEntryViewHolder(parent);
            if (mapEntryListener != null) {
                // The listener is read again at click time, so setting it to null later turns the
                // click into a no-op, even though the handler stays on the view.
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (mapEntryListener != null) {
                            mapEntryListener.onMapEntryClick();
                        }
                    }
                });
            }

            return holder;
        } else if (viewType == 1) {
            // 1: 组title
            return createGroupViewHolder(parent);
        } else if (viewType == 7) {
            // 7: 备注
            RemarkViewHolder holder = createRemarkViewHolder(parent);

            if (remarkListener != null) {
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (remarkListener != null) {
                            remarkListener.onRemarkClick();
                        }
                    }
                });
            }

            return holder;
        } else {
            DetailItemViewHolder holder = createDetailItemViewHolder(parent, viewType);

            if (itemClickListener != null) {
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (itemClickListener != null) {
                            // The position is read at click time rather than at creation, because
                            // a holder is reused for different rows.
                            int adapterPos = holder.getAdapterPosition();
                            if (items != null && items.size() > adapterPos) {
                                itemClickListener.onItemClick(view, items.get(adapterPos));
                            }
                        }
                    }
                });
            }

            return holder;
        }
    }

    protected abstract MapEntryViewHolder createMapEntryViewHolder(ViewGroup parent);
    protected abstract RemarkViewHolder createRemarkViewHolder(ViewGroup parent);
    protected abstract GroupViewHolder createGroupViewHolder(ViewGroup parent);
    protected abstract DetailItemViewHolder createDetailItemViewHolder(ViewGroup parent, int viewType);

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof MapEntryViewHolder) {
            bindMapEntryViewHolder((MapEntryViewHolder)holder, null);
        } else  if (holder instanceof RemarkViewHolder) {
            bindRemarkViewHolder((RemarkViewHolder)holder, position);
        } else if (holder instanceof GroupViewHolder) {
            bindGroupViewHolder((GroupViewHolder)holder, position);
        } else if (holder instanceof DetailItemViewHolder) {
            bindDetailItemViewHolder((DetailItemViewHolder)holder, position);
        }
    }

    protected abstract void bindMapEntryViewHolder(MapEntryViewHolder holder, String entry);
    protected abstract void bindRemarkViewHolder(RemarkViewHolder holder, int position);
    protected abstract void bindGroupViewHolder(GroupViewHolder holder, int position);
    protected abstract void bindDetailItemViewHolder(DetailItemViewHolder holder, int position);

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List<Object> payloads) {
        // A bind that carries payloads does nothing, so a partial update leaves the holder showing
        // what it last bound.
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position);
        }
    }

    @Override
    public int getItemCount() {
        return itemCount;
    }

    @Override
    public int getItemViewType(int position) {
        // Positions past the list yield -1, which onCreateViewHolder treats as a detail row.
        if (items != null && items.size() > position) {
            return items.get(position).getViewType();
        }

        return -1;
    }

    /**
     * Returns null instead of throwing for a position past the end of the list.
     */
    public EventDetailItem getItem(int pos) {
        if (items != null && items.size() > pos) {
            return items.get(pos);
        }

        return null;
    }


    public interface MapEntryListener {
        void onMapEntryClick();
    }

    public interface RemarkListener {
        void onRemarkClick();
    }

    public interface ItemClickListener {
        void onItemClick(View view, EventDetailItem item);
    }
}
