/*
 * RecyclerView adapter for the withdrawal channel list with single selection. It tracks two
 * indexes: defaultPosition, the channel currently in force (set by setMethods or applySelection),
 * and selectedPosition, the row the driver has highlighted. Selection is also stored in each
 * item's defaultChannelFlag, and bind derives selectedPosition from that flag while drawing.
 * Clicks rewrite every flag through markSelected and redraw all rows. WithdrawManageDialogV2 reads
 * both positions to decide whether to call the server, then calls applySelection on success or
 * resetSelection on cancel.
 */
package com.didiglobal.driver.main.wallet.withdrawmanage;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.didichuxing.driver.sdk.log.DriverLogger;
import com.didiglobal.driver.au.R;
import com.didiglobal.driver.common.ui.ImageLoader;
import com.didiglobal.driver.main.wallet.FareChangeTracker;
import com.didiglobal.driver.main.wallet.pojo.GetDriverWalletResponse.WithdrawMethod;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WithdrawMethodListAdapter extends RecyclerView.Adapter {

    private Context context;

    /**
     * -1 means no row is highlighted. It is set by clicks and also by bind whenever it draws a row
     * flagged "1".
     */
    private int selectedPosition = -1;

    /**
     * Index into the filtered methods list of the first item flagged "1" in setMethods, or -1 if
     * none was flagged.
     */
    private int defaultPosition = -1;

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private ImageView iconView;

        private TextView nameView;

        private TextView descView;

        private ImageView selectedIconView;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            iconView = itemView.findViewById(R.id.iv_withdraw_method_icon);
            nameView = itemView.findViewById(R.id.tv_withdraw_method_name);
            descView = itemView.findViewById(R.id.tv_withdraw_method_desc);
            selectedIconView = itemView.findViewById(R.id.iv_withdraw_selected_icon);
            itemView.setOnClickListener(this);
        }

        /**
         * Display follows the item flags rather than selectedPosition, and binding a flagged row
         * updates selectedPosition as a side effect. After setMethods resets it to -1, it points
         * at the default only once that row has been bound.
         */
        public void bind(int position) {
            // Bind to UI
            WithdrawMethod method = methods.get(position);
            ImageLoader.setTextOrHideDefault(nameView, method.menuText);
            ImageLoader.setTextOrHideDefault(descView, method.menuDownText);
            ImageLoader.setTextColorFallback(descView, method.menuDownTextColor);

            if (method.defaultChannelFlag.equals("1")) {
                selectedPosition = position;
                selectedIconView.setVisibility(View.VISIBLE);
                nameView.setSelected(true);
                ImageLoader.loadImage(context, iconView, method.menuIconSelected);
            } else {
                selectedIconView.setVisibility(View.GONE);
                nameView.setSelected(false);
                ImageLoader.loadImage(context, iconView, method.menuIcon);
            }
        }

        @Override
        public void onClick(View view) {
            // Example: with row 0 selected, a click on row 2 sets the flags to [0,0,1] and
            // selectedPosition to 2, and tracks before = row 0's id and after = row 2's id.
            int beforePos = selectedPosition;
            int afterPos = getAdapterPosition();
            // NO_POSITION is returned while the holder is being removed or laid out again, and
            // such clicks are ignored.
            if (afterPos == RecyclerView.NO_POSITION) {
                return;
            }
            // Clicking the already-selected row skips the redraw but is still tracked; beforeId is
            // "-1" when nothing was selected.
            if (afterPos != beforePos) {
                markSelected(afterPos);
                notifyDataSetChanged();
            }
            Map<String, Object> params = new HashMap<>();
            String beforeId = beforePos < 0 ? "-1" : methods.get(beforePos).channelId;
            String afterId = methods.get(afterPos).channelId;
            params.put("before_payType",beforeId);
            params.put("after_payType", afterId);
            FareChangeTracker.trackChangeType(params);
        }
    }

    /**
     * Holds the same WithdrawMethod objects as the caller's list, so flag changes made here are
     * also visible through the dialog's withdrawData.
     */
    private List<WithdrawMethod> methods = new ArrayList<>();

    public WithdrawMethodListAdapter(Context context) {
        this.context = context;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.wallet_withdraw_method_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ViewHolder) {
            ((ViewHolder) holder).bind(position);
        }
    }

    @Override
    public int getItemCount() {
        return methods.size();
    }

    /**
     * A null argument is ignored, and the previous rows are kept. Example: the input [A "0", null,
     * B "1", C "1"] yields the rows [A, B, C] with defaultPosition 1, which is counted in the
     * filtered list rather than the raw index 2, and C's flag is rewritten to "0". The log line
     * prints the raw index.
     */
    public void setMethods(List<WithdrawMethod> methods) {
        if (methods != null) {
            this.methods.clear();
            selectedPosition = -1;
            defaultPosition = -1;
            for (int i = 0; i < methods.size(); i++) {
                WithdrawMethod method = methods.get(i);
                if (method != null) {
                    this.methods.add(method);
                    if (method.defaultChannelFlag.equals("1")) {
                        DriverLogger.getInstance().v("original selected position is " + i);
                        if (defaultPosition >= 0) {
                            DriverLogger.getInstance().w("Invalid data as multiple items are selected, keep only first one");
                            method.defaultChannelFlag = "0";
                        } else {
                            defaultPosition = this.methods.size() - 1;
                        }
                    }
                } else {
                    DriverLogger.getInstance().w("Null withdraw method detected");
                }
            }

            if (defaultPosition == -1) {
                DriverLogger.getInstance().w("No default withdraw method is selected");
            }

            notifyDataSetChanged();
        }
    }

    /**
     * A position of -1 or one outside the list clears every flag while selectedPosition still
     * takes that value. This method does not notify the view, so onClick calls
     * notifyDataSetChanged itself.
     */
    private void markSelected(int position) {
        selectedPosition = position;
        for (int i = 0; i < methods.size(); i++) {
            WithdrawMethod method = methods.get(i);
            if (i == position) {
                method.defaultChannelFlag = "1";
            } else {
                method.defaultChannelFlag = "0";
            }
        }
    }

    public void resetSelection() {
        markSelected(defaultPosition);
    }

    /**
     * After this call, a later Done on the same row counts as no change and skips the server call.
     */
    public void applySelection() {
        defaultPosition = selectedPosition;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public int getDefaultPosition() {
        return defaultPosition;
    }
}
