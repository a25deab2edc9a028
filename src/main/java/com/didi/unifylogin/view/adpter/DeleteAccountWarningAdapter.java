/*
 * Renders each DeleteContent of a GetDeleteAccountManualResponse as a row whose title and
 * description pass through TextFormatUtils.format before they are shown. The row layout is chosen
 * per holder from LoginApiSwitch.isPassengerStyle. Both layouts must contain the tv_title and
 * tv_des views that the ViewHolder looks up.
 */
package com.didi.unifylogin.view.adpter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.didi.unifylogin.api.LoginApiSwitch;
import com.didi.unifylogin.base.net.pojo.response.GetDeleteAccountManualResponse;
import com.didi.unifylogin.utils.TextFormatUtils;
import com.didiglobal.driver.au.R;

import java.util.ArrayList;
import java.util.List;

public class DeleteAccountWarningAdapter extends RecyclerView.Adapter<DeleteAccountWarningAdapter.ViewHolder> {

    /**
     * This is empty by default, so a null list gives zero rows.
     */
    private List<GetDeleteAccountManualResponse.DeleteContent> contents = new ArrayList<>();


    public DeleteAccountWarningAdapter(List<GetDeleteAccountManualResponse.DeleteContent> contents) {
        if (contents != null) {
            this.contents = contents;
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v;
        // The style switch is read whenever a new holder is created. Holders made before and after
        // the switch changes can therefore use different layouts.
        if (LoginApiSwitch.isPassengerStyle()){
            v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.login_unify_item_delete_account_manual_texts_passenger_style, parent, false);
        } else {
            v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.login_unify_item_delete_account_manual_texts, parent, false);
        }
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        GetDeleteAccountManualResponse.DeleteContent deleteContent = contents.get(position);

        // Title and description are formatted the same way here, unlike the delete-failed
        // adapters, which set the raw text.
        holder.titleView.setText(TextFormatUtils.format(deleteContent.getTitle()));

        holder.descView.setText(TextFormatUtils.format(deleteContent.getDescription()));
    }

    @Override
    public int getItemCount() {
        return contents.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView titleView;
        TextView descView;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.tv_title);
            descView = itemView.findViewById(R.id.tv_des);
        }
    }
}
