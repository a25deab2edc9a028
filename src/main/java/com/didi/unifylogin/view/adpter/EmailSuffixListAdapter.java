/*
 * Shows a list of email suffix strings and reports the tapped one to a listener. setSuffixes
 * replaces the list and refreshes all rows. Each ViewHolder registers one click handler when it is
 * created, and that handler sends the text currently shown in the row rather than a position.
 */
package com.didi.unifylogin.view.adpter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.didiglobal.driver.au.R;

import java.util.List;

public class EmailSuffixListAdapter extends RecyclerView.Adapter<EmailSuffixListAdapter.ViewHolder> {



    /**
     * This is set only through setSuffixes, and both getItemCount and binding read it directly. It
     * must therefore hold a list by the time the RecyclerView asks for rows.
     */
    private List<String> suffixes;
    private EmailSuffixSelectListener listener;

    public void setSuffixes(List<String> suffixes) {
        this.suffixes = suffixes;
        notifyDataSetChanged();
    }

    public void setOnSuffixClickListener(EmailSuffixSelectListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.login_unify_item_email_suffix,parent,false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.suffixView.setText(suffixes.get(position));
    }

    @Override
    public int getItemCount() {
        return suffixes.size();
    }

    /**
     * The ViewHolder is non-static so its click handler can reach the adapter's listener field.
     * The listener is read at click time, so one set later still applies.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        TextView suffixView;

        ViewHolder(@NonNull View itemView) {
            super(itemView);
            suffixView = itemView.findViewById(R.id.email_with_suffix);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onSuffixClick(suffixView.getText().toString());
                }
            });
        }
    }

    public interface EmailSuffixSelectListener {
        void onSuffixClick(String suffix);
    }
}
