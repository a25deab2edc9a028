/*
 * Adapter for the trip picker list that maps each integer view type to both a layout and a
 * ViewHolder class. The two SparseArrays use the same keys (0 to 5 and 7), so a type added to one
 * must be added to the other. toDataPosition converts a list position into an index counted from
 * the first order row.
 */
package com.didi.gsui.economy.trippicker;

import android.content.Context;
import android.util.SparseArray;

import com.didi.gsui.economy.trippicker.item.EmptyItemViewHolder;
import com.didi.gsui.economy.trippicker.item.NoMoreItemViewHolder;
import com.didi.gsui.economy.trippicker.item.OperateItemViewHolder;
import com.didi.gsui.economy.trippicker.item.OrderItemNewViewHolder;
import com.didi.gsui.economy.trippicker.item.OrderItemViewHolder;
import com.didi.gsui.economy.trippicker.item.SwitchItemViewHolder;
import com.didi.gsui.economy.trippicker.item.TipsItemViewHolder;
import com.didiglobal.driver.au.R;

import java.util.List;

import me.xsfdev.easyadapterlib.AdapterItem;
import me.xsfdev.easyadapterlib.base.BaseEasyAdapter;
import me.xsfdev.easyadapterlib.base.BaseEasyViewHolder;

/**
 * 行程选择列表的适配器
 */
public class TripPickerAdapter extends BaseEasyAdapter {

    public TripPickerAdapter(Context context, List<AdapterItem> dataList) {
        super(context, dataList);
    }

    @Override
    protected SparseArray<Integer> getViewHolderLayoutIds() {
        // Each key is a view type, and the same key must appear in getViewHolders with the
        // matching holder class.
        return new SparseArray<Integer>() {
            {
                put(2, R.layout.layout_trip_picker_tips_item);
                put(0, R.layout.layout_trip_picker_item);
                put(7, R.layout.layout_trip_picker_item_new);
                put(1, R.layout.layout_trip_picker_operate_item);
                put(3, R.layout.layout_trip_picker_empty_item);
                put(4, R.layout.layout_trip_picker_no_more_item);
                put(5, R.layout.layout_trip_picker_switch_item);
            }
        };
    }

    @Override
    protected SparseArray<Class<? extends BaseEasyViewHolder>> getViewHolders() {
        return new SparseArray<Class<? extends BaseEasyViewHolder>>() {
            {
                put(2, TipsItemViewHolder.class);
                put(0, OrderItemViewHolder.class);
                put(7, OrderItemNewViewHolder.class);
                put(1, OperateItemViewHolder.class);
                put(3, EmptyItemViewHolder.class);
                put(4, NoMoreItemViewHolder.class);
                put(5, SwitchItemViewHolder.class);

            }
        };
    }

    /**
     * 将列表中的位置转换为对应List数据的位置
     */
    public int toDataPosition(int position) {
        // A null item list is treated as empty.
        int itemCount = mItems == null ? 0 : mItems.size();
        //去除订单前面的占位item，再附加一项
        int i = 0;
        // Scans for the first row whose type is 0 or 7, the two order layouts. If none is found, i
        // ends equal to itemCount.
        for (; i < itemCount; i++) {
            if (getItemViewType(i) == 0 || getItemViewType(i) == 7) {
                break;
            }
        }
        // Subtracts the rows that come before the first order and adds one. For types [2, 1, 0,
        // 0], i is 2, so position 3 gives 3 + 1 - 2 = 2.
        return position + 1 - i;
    }
}
