package com.didiglobal.driver.common.widget.adapter.listener;

import android.view.View;

import com.didiglobal.driver.common.widget.adapter.BaseRecyclerAdapter;

/**
 * Callback for a long click on an item of a {@link BaseRecyclerAdapter}.
 */

public interface OnItemLongClickListener {

    /**
     * @param adapter  The adapter where the click happened.
     * @param view     The view that was clicked
     * @param position The position of the view in the adapter
     */
    boolean onItemLongClick(BaseRecyclerAdapter<?, ?> adapter, View view,
                            int position);
}
