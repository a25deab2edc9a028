package com.didiglobal.driver.common.widget.adapter.listener;

import android.view.View;

import com.didiglobal.driver.common.widget.adapter.BaseRecyclerAdapter;

/**
 * Callback for a click on a child view of an item of a {@link BaseRecyclerAdapter}.
 */

public interface OnItemChildClickListener {

    /**
     * @param adapter The adapter where the click happened.
     * @param view    The view that was clicked
     * @param position The position of the view in the adapter
     */
    void onItemChildClick(BaseRecyclerAdapter<?, ?> adapter, View view, int position);
}
