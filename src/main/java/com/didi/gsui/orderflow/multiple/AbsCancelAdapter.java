package com.didi.gsui.orderflow.multiple;

import androidx.recyclerview.widget.RecyclerView;

/**
 * The cancel result list's adapter over rows of type T; its holders are the list's own.
 */
public abstract class AbsCancelAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
}
