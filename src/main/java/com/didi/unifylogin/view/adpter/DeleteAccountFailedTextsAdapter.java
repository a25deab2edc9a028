/*
 * Binds each DeleteContent of a DeleteUserResponse to one RecyclerView row that shows its title
 * and description. Rows use the texts item layout. The ViewHolder finds the title and description
 * TextViews once, when it is created. Each bind only sets their text from the entry at that
 * position, so no per-row state is kept.
 */
package com.didi.unifylogin.view.adpter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.didi.unifylogin.base.net.pojo.response.DeleteUserResponse;
import com.didiglobal.driver.au.R;

import java.util.ArrayList;
import java.util.List;

public class DeleteAccountFailedTextsAdapter extends RecyclerView.Adapter<DeleteAccountFailedTextsAdapter.ViewHolder> {

    /**
     * This defaults to an empty list, so a null constructor argument yields zero rows instead of
     * failing in getItemCount.
     */
    private List<DeleteUserResponse.DeleteContent> contents = new ArrayList<>();


    /**
     * A non-null list is kept by reference, so later changes to it reach the rows only after the
     * adapter is notified.
     */
    public DeleteAccountFailedTextsAdapter(List<DeleteUserResponse.DeleteContent> contents) {
        if (contents != null) {
            this.contents = contents;
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.login_unify_item_delete_account_failed_texts, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        DeleteUserResponse.DeleteContent deleteContent = contents.get(position);
        holder.titleView.setText(deleteContent.getTitle());
        holder.descView.setText(deleteContent.getDescription());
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
