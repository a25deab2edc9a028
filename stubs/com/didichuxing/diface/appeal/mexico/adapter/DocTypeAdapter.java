/*
 * Stand-in for the face SDK's document type list (the maker's library, not served): one
 * single-choice row per type; a tap chooses it.
 */
package com.didichuxing.diface.appeal.mexico.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;

import com.didichuxing.diface.appeal.mexico.model.AppealAdditionTypesBean;

import java.util.ArrayList;
import java.util.List;

public class DocTypeAdapter extends BaseAdapter {

    private final Context context;
    private final List<AppealAdditionTypesBean> data = new ArrayList<>();
    private int selected = -1;

    public DocTypeAdapter(Context context) {
        this.context = context;
    }

    /** Replaces the types, with none chosen; notify redraws the list at once. */
    public void setData(List<AppealAdditionTypesBean> types, boolean notify) {
        data.clear();
        if (types != null) {
            data.addAll(types);
        }
        selected = -1;
        if (notify) {
            notifyDataSetChanged();
        }
    }

    public AppealAdditionTypesBean getSelectedItem() {
        return selected >= 0 ? data.get(selected) : null;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public AppealAdditionTypesBean getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CheckedTextView row = (CheckedTextView) (convertView != null ? convertView : LayoutInflater.from(context)
                .inflate(android.R.layout.simple_list_item_single_choice, parent, false));
        row.setText(data.get(position).getName());
        row.setChecked(position == selected);
        row.setOnClickListener(v -> {
            selected = position;
            notifyDataSetChanged();
        });
        return row;
    }
}
