/*
 * Lists reason texts as checkable rows and tracks which ones the user ticks. Tapping a row's
 * checkbox image flips its selected state. For an ordinary reason, the new state goes into
 * selectedStates at that position. For an exclusive reason, it goes into the single
 * exclusiveSelected flag and is reported to the ReasonSelectListener. Callers read the result
 * through getSelectedReasons and isExclusiveSelected.
 */
package com.didi.unifylogin.view.adpter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.didi.unifylogin.api.LoginApiSwitch;
import com.didiglobal.driver.au.R;

import java.util.ArrayList;
import java.util.List;

public class DeleteAccountReasonsAdapter extends RecyclerView.Adapter<DeleteAccountReasonsAdapter.ViewHolder> {

    private List<ReasonItem> reasons = new ArrayList<>();
    private boolean exclusiveSelected = false;
    /**
     * This holds one flag per reason, at the same index as reasons, and only non-exclusive items
     * ever write to it. It stays null when the constructor gets null, which is harmless because
     * there are then zero rows.
     */
    private boolean[] selectedStates;
    private ReasonSelectListener listener;


    /**
     * A ReasonItem is one row's text plus whether it is the exclusive choice, whose selection is
     * tracked apart from the others.
     */
    public static class ReasonItem {
        String text;
        boolean exclusive;

        public ReasonItem(String text, boolean exclusive) {
            this.text = text;
            this.exclusive = exclusive;
        }
    }

    public DeleteAccountReasonsAdapter(List<ReasonItem> reasons) {
        if (reasons != null) {
            this.reasons = reasons;
            selectedStates = new boolean[reasons.size()];
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v;
        // The layout is picked from LoginApiSwitch.isPassengerStyle each time a holder is created.
        if (LoginApiSwitch.isPassengerStyle()) {
            v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.login_unify_item_delete_account_reason_passenger_style, parent, false);
        } else {
            v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.login_unify_item_delete_account_reason, parent, false);
        }

        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {
        ReasonItem reasonItem = reasons.get(position);
        holder.titleView.setText(reasonItem.text);
        // Each bind clears both the checkbox and the stored flag, so a row starts unticked
        // whenever it is bound again.
        holder.checkBox.setSelected(false);
        selectedStates[position] = false;
        holder.checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checkbox's own selected state is toggled first, and the new value is then
                // copied into the adapter's state.
                boolean isSelected = !holder.checkBox.isSelected();
                holder.checkBox.setSelected(isSelected);
                // An exclusive item updates only exclusiveSelected and the listener; it never
                // touches selectedStates.
                if (reasons.get(position).exclusive) {
                    exclusiveSelected = isSelected;
                    if (listener != null) {
                        listener.onSelectedChanged(isSelected);
                    }
                } else {
                    selectedStates[position] = isSelected;
                }
            }
        });

        if (position == reasons.size() - 1) {
            holder.divider.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return reasons.size();
    }

    /**
     * Walks the reasons in order and returns the texts whose flag is set, skipping exclusive
     * items. For example, reasons A, B and exclusive C with A and C ticked gives [A]. With nothing
     * ticked, the result is an empty list.
     */
    public List<String> getSelectedReasons() {
        List<String> list = new ArrayList<>();
        if (reasons != null && selectedStates != null) {
            for (int i = 0, n = reasons.size(); i < n; i++) {
                if (selectedStates[i] && !reasons.get(i).exclusive) {
                    list.add(reasons.get(i).text);
                }
            }
        }
        return list;
    }

    public boolean isExclusiveSelected() {
        return exclusiveSelected;
    }

    public void setOnSelectedListener(ReasonSelectListener listener) {
        this.listener = listener;
    }

    public interface ReasonSelectListener {
        void onSelectedChanged(boolean isSelected);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView titleView;
        ImageView checkBox;
        View divider;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.tv_title);
            checkBox = itemView.findViewById(R.id.cb_reason);
            divider = itemView.findViewById(R.id.divider);
        }
    }
}
