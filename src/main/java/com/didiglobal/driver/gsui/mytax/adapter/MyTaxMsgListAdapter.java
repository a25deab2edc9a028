/*
 * Shows tax messages in a RecyclerView, followed by one trailing footer row whose size reflects
 * the public hasMore flag. The owner feeds pages through addMessages, which only changes the
 * backing list, so the owner must then notify the adapter, and must likewise rebind the footer
 * after changing hasMore. Binding a message row fills its texts and hides the unread dot when the
 * read flag is 1. It also wires a click that marks an unread message read, posts a
 * MyTaxMsgReadEvent on the default EventBus, then opens MyTaxMsgDetailActivity with the title,
 * content and formatted time.
 */
package com.didiglobal.driver.gsui.mytax.adapter;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.didiglobal.driver.au.R;
import com.didiglobal.driver.core.support.util.TimeTextFormatter;
import com.didiglobal.driver.gsui.mytax.MyTaxMsgDetailActivity;
import com.didiglobal.driver.gsui.mytax.event.MyTaxMsgReadEvent;
import com.didiglobal.driver.gsui.mytax.entity.MyTaxMsgListModel;
import com.didiglobal.ui.text.GlobalTextView;
import com.garvidor.didi.util.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 新个税消息页：RecyclerView adapter
 */
public class MyTaxMsgListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Holds only messages; the footer is not stored, so adapter position p maps to list index p
     * for every position below the last.
     */
    private List<MyTaxMsgListModel.MyTaxMsg> msgList = new ArrayList<>();
    /**
     * Read only when the footer is bound, so changing it has no visible effect until that row is
     * rebound.
     */
    public boolean hasMore;//是否有更多数据加载

    public MyTaxMsgListAdapter() {

    }

    /**
     * item类型：消息 / footer（列表末尾多加的一个item）
     */
    public static final int TYPE_ITEM = 0;
    public static final int TYPE_FOOTER = 1;

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Any view type other than TYPE_FOOTER, including the -1 that getItemViewType returns for
        // out-of-range positions, inflates a message row.
        if (viewType == TYPE_FOOTER) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.my_tax_msg_list_footer, parent, false);
            return new FooterViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.my_tax_msg_list_item, parent, false);
            return new ItemViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ItemViewHolder) {
            ItemViewHolder itemHolder = (ItemViewHolder) holder;
            if (msgList != null) {
                final MyTaxMsgListModel.MyTaxMsg msg = msgList.get(position);
                if (msg != null) {
                    // Formatted once and used for both the row and the detail intent, so the
                    // detail page gets exactly the row's time text.
                    final String pushTime = TimeTextFormatter.getTimeText(itemHolder.itemView.getContext(), msg.myTaxMsgPushTime);
                    itemHolder.title.setText(msg.myTaxMsgTitle);
                    itemHolder.content.setText(msg.myTaxMsgContent);
                    itemHolder.pushTime.setText(pushTime);
                    // INVISIBLE rather than GONE keeps the dot's space in the layout when a
                    // message is read.
                    itemHolder.redDot.setVisibility(msg.getReadFlag() == 1 ? View.INVISIBLE : View.VISIBLE);

                    itemHolder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Changes the shared model object, so the change survives view
                            // recycling and later binds keep the dot hidden; the event is posted
                            // only on the transition from 0.
                            if (msg.getReadFlag() == 0) {//未读 -> 已读
                                msg.setReadFlag(1);
                                itemHolder.redDot.setVisibility(View.INVISIBLE);
                                MyTaxMsgReadEvent readEvent = new MyTaxMsgReadEvent(msg.myTaxMsgId, 1);
                                EventBus.getDefault().post(readEvent);
                            }

                            // 跳转详情页
                            Intent intent = new Intent(itemHolder.itemView.getContext(), MyTaxMsgDetailActivity.class);
                            intent.putExtra("my_tax_msg_title", msg.myTaxMsgTitle);
                            intent.putExtra("my_tax_msg_content", msg.myTaxMsgContent);
                            intent.putExtra("my_tax_msg_push_time", pushTime);
                            itemHolder.itemView.getContext().startActivity(intent);
                        }
                    });

                    // 如果是第一个消息，设置一个顶部margin
                    ViewGroup.LayoutParams layoutParams = itemHolder.itemView.getLayoutParams();
                    if (layoutParams instanceof RecyclerView.LayoutParams) {
                        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) layoutParams;
                        // Other positions are reset to 0 because a recycled view last bound at
                        // position 0 would otherwise keep its 12dp top gap.
                        params.setMargins(0, position == 0 ? ScreenUtils.dpToPx(12.0F) : 0, 0, 0);
                        itemHolder.itemView.setLayoutParams(params);
                    }
                }
            }
        } else if (holder instanceof FooterViewHolder) {
            FooterViewHolder footerHolder = (FooterViewHolder) holder;
            if (hasMore) {
                footerHolder.setFooterVisibility(View.VISIBLE);
            } else {
                footerHolder.setFooterVisibility(View.GONE);
            }
        }
    }

    @Override
    public int getItemCount() {
        // Adds one slot for the footer: 3 messages give 4 rows, with positions 0 to 2 as messages
        // and 3 as the footer; an empty list still yields the footer alone.
        return msgList != null ? msgList.size() + 1 : 0;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == getItemCount() - 1) {
            return TYPE_FOOTER;
        } else if (position < (getItemCount() - 1) && position >= 0) {
            return TYPE_ITEM;
        }
        return -1;
    }

    public boolean isListNull() {
        return msgList == null;
    }

    public boolean isEmpty() {
        return msgList == null || msgList.isEmpty();
    }

    public int getMsgCount() {
        if (!isListNull()) {
            return msgList.size();
        }
        // -1 tells a missing list apart from an empty one, which returns 0.
        return -1;
    }

    public MyTaxMsgListModel.MyTaxMsg getMsg(int pos) {
        // Out-of-range positions, including the footer position, return null instead of throwing.
        if (!isEmpty() && pos >=0 && pos < msgList.size()) {
            return msgList.get(pos);
        }
        return null;
    }

    public void addMessages(boolean fromStart, List<MyTaxMsgListModel.MyTaxMsg> msgList) {
        if (this.msgList != null) {
            if (fromStart) {
                // Prepends the whole batch in its given order, so [a,b] added to [c] gives
                // [a,b,c]; neither branch notifies the RecyclerView, so the caller must.
                this.msgList.addAll(0, msgList);
            } else {
                this.msgList.addAll(msgList);
            }
        }
    }

    static class ItemViewHolder extends RecyclerView.ViewHolder{
        public GlobalTextView title;
        public GlobalTextView pushTime;
        public GlobalTextView content;
        public View redDot;// 未读标记

        public ItemViewHolder(@NonNull View itemView) {
            super(itemView);
            initViews(itemView);
        }

        private void initViews(View view) {
            title = view.findViewById(R.id.tv_my_tax_msg_title);
            title.setMaxLines(2);
            pushTime = view.findViewById(R.id.tv_my_tax_msg_push_time);
            content = view.findViewById(R.id.tv_my_tax_msg_content);
            // Line caps are set once per holder at creation, not on every bind.
            content.setMaxLines(4);
            redDot = view.findViewById(R.id.tv_my_tax_msg_red_dot);
        }

    }

    /**
     * footer viewholder
     * 当需要显示时，view的高度设置为40dp；
     * 当不需要显示时，view的高度为1px
     */
    static class FooterViewHolder extends RecyclerView.ViewHolder {//默认两种状态：展示，不展示（INVISIBLE/GONE）

        public FooterViewHolder(@NonNull View itemView) {
            super(itemView);//是R.layout.my_tax_msg_list_footer
        }

        public void setFooterVisibility(int visibility) {
            // Acts only when the params are RecyclerView.LayoutParams; otherwise the view is left
            // unchanged.
            if (itemView.getLayoutParams() != null && itemView.getLayoutParams() instanceof RecyclerView.LayoutParams) {
                RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) itemView.getLayoutParams();
                if (visibility == View.VISIBLE) {
                    layoutParams.height = ScreenUtils.dpToPx(40.0F);
                    layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                    itemView.setVisibility(View.VISIBLE);
                } else if (visibility == View.INVISIBLE) {
                    itemView.setVisibility(View.INVISIBLE);
                } else {
                    itemView.setVisibility(View.GONE);
                    layoutParams.height = 1;
                    layoutParams.width = 0;
                }
                // Reassigning the params requests a new layout, so the size change takes effect.
                itemView.setLayoutParams(layoutParams);
            }
        }
    }
}
