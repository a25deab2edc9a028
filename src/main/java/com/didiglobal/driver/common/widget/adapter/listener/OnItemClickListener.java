package com.didiglobal.driver.common.widget.adapter.listener;

import android.view.View;

import com.didiglobal.driver.common.widget.adapter.BaseRecyclerAdapter;

/**
 * Callback for a click on an item of a {@link BaseRecyclerAdapter}.
 */

public interface OnItemClickListener {

    /**
     * @param adapter  The adapter where the click happened.
     * @param view     The view that was clicked
     * @param position The position of the view in the adapter
     */
     void onItemClick(BaseRecyclerAdapter<?, ?> adapter, View view,
                            int position);
}
