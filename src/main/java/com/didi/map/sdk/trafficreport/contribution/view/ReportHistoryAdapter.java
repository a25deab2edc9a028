/*
 * Backs a paged list of report history in a RecyclerView: data rows are bound from
 * HistoryReportItem objects, and one footer row always sits at the last position to show loading
 * state. Pages arrive through addItems, which appends and notifies only the inserted range.
 * setFooterState changes the footer text by rebinding that last row. Both the data positions and
 * the footer position come from getItemCount, which is the item count plus one, so the footer
 * moves down as pages are added. Icons load through Glide with the waiting drawable as placeholder
 * and error image, and nightMode picks the icon variant.
 */
package com.didi.map.sdk.trafficreport.contribution.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.didi.map.sdk.trafficreport.contribution.model.EventHandleStatus;
import com.didi.map.sdk.trafficreport.contribution.model.HistoryReportItem;
import com.didi.map.sdk.trafficreport.feedback.TrafficLog;
import com.didi.map.sdk.trafficreport.feedback.UiUtil;
import com.didiglobal.driver.au.R;
import com.global.didi.elvish.DateStyle;
import com.global.didi.elvish.TimeStyle;

import java.util.ArrayList;
import java.util.List;

public class ReportHistoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
  private final String TAG = "ReportHistoryAdapter";

  private final Context context;
  private boolean nightMode;
  private final List<HistoryReportItem> items;
  /**
   * Footer state code read in onBindViewHolder: 10, 11 and 12 each select a different footer
   * string, and 13 also sends a removal notice in setFooterState. It starts at 10.
   */
  private int footerState;

  public ReportHistoryAdapter(Context context, boolean nightMode) {
    this.context = context;
    this.nightMode = nightMode;
    this.items = new ArrayList<HistoryReportItem>();
    this.footerState = 10;
  }

  public void addItems(List<HistoryReportItem> nextPage) {
    // A null or empty page changes nothing and sends no notification.
    if (nextPage == null || nextPage.size() <= 0 || items == null) {
      return;
    }

    // The page goes in at oldSize, ahead of the footer. With 5 items and a 3-item page, positions 5
    // to 7 are notified as inserted.
    int oldSize = items.size();
    items.addAll(nextPage);
    notifyItemRangeInserted(oldSize, nextPage.size());
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    // view type 1 is the loading footer
    if (viewType == 1) {
      View view = LayoutInflater.from(context)
          .inflate(R.layout.layout_traffic_loading_item, parent, false);
      return new StateViewHolder(view);
    }

    View view = LayoutInflater.from(context)
        .inflate(R.layout.layout_traffic_history_data_item, parent, false);
    return new DataViewHolder(view);
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    if (holder instanceof StateViewHolder) {
      StateViewHolder stateViewHolder = (StateViewHolder) holder;
      // Any other state leaves the footer text as it was last bound.
      if (footerState == 10) {
        if (context != null && context.getResources() != null) {
          stateViewHolder.footerText
              .setText(context.getResources().getString(R.string.GDriver_Refresh__iuBm));
        }
      } else if (footerState == 11) {
        if (context != null && context.getResources() != null) {
          stateViewHolder.footerText
              .setText(context.getResources().getString(R.string.GDriver_Refresh__XGKJ));
        }
      } else if (footerState == 12) {
        if (context != null && context.getResources() != null) {
          stateViewHolder.footerText
              .setText(context.getResources().getString(R.string.GDriver_Refresh__BnBL));
        }
      }
    } else if (holder instanceof DataViewHolder) {
      // Data rows take positions 0 to items.size() - 1, so the position indexes items directly;
      // the footer position never reaches this branch.
      HistoryReportItem item = items.get(position);
      if (item != null) {
        DataViewHolder dataViewHolder = (DataViewHolder) holder;
        // style id 3 is the night icon, 1 the day icon
        String iconUrl =
            nightMode ? item.h.get(3)
                : item.h.get(1);
        Glide.with(this.context).load(iconUrl).apply(
            RequestOptions.placeholderOf(R.drawable.traffic_report_waiting)
                .error(R.drawable.traffic_report_waiting)).into(dataViewHolder.eventImage);
        dataViewHolder.titleText.setText(item.a);

        // The road-name view is hidden with GONE when item.b is empty, so it takes no space in the
        // row.
        if (TextUtils.isEmpty(item.b)) {
          dataViewHolder.roadNameText.setVisibility(View.GONE);
        } else {
          dataViewHolder.roadNameText.setVisibility(View.VISIBLE);
          dataViewHolder.roadNameText.setText(item.b);
        }

        // The time text is set only for a positive item.g. A formatting failure is caught and
        // logged with the raw value, so one bad value cannot stop the row from binding.
        try {
          if (item.g > 0) {
            String reportTime = com.global.didi.elvish.Elvish.getInstance()
                .formatTime(item.g, DateStyle.DATE_DD_MM_YYYY, TimeStyle.NONE, true);
            if (TextUtils.isEmpty(reportTime)) {
              reportTime = "";
            }
            dataViewHolder.reportTimeText.setText(reportTime);
          }
        } catch (Throwable e) {
          TrafficLog.debug(TAG, "Elvish err = " + item.g);
        }
        // IN_FORCE shows the result row with item.e formatted by UiUtil.formatCount. Any other
        // status blanks the count and hides the row with INVISIBLE, which keeps its space in the
        // layout.
        if (item.d != null && context != null && context.getResources() != null) {
          dataViewHolder.statusText.setText(context.getResources().getString(item.d.getNameId()));
          if (item.d == EventHandleStatus.IN_FORCE) {
            dataViewHolder.statusText
                .setTextColor(context.getResources().getColor(R.color.cb_text_color_5));
            dataViewHolder.resultLayout.setVisibility(View.VISIBLE);
            dataViewHolder.countText.setText(UiUtil.formatCount(item.e));
          } else {
            dataViewHolder.statusText
                .setTextColor(context.getResources().getColor(R.color.cb_text_color_1));
            dataViewHolder.countText.setText("");
            dataViewHolder.resultLayout.setVisibility(View.INVISIBLE);
          }
        }
      }
    }
  }

  /**
   * Rebinds the footer, which is always the last position, so onBindViewHolder picks the string
   * for the new state.
   */
  public void setFooterState(int state) {
    this.footerState = state;
    notifyItemChanged(getItemCount() - 1);

    if (footerState == 13) {
      notifyItemRemoved(getItemCount());
    }
  }

  @Override
  public int getItemViewType(int position) {
    // Only the last position is the footer (type 1). For 4 items, getItemCount is 5 and position 4
    // is the footer.
    return position == getItemCount() - 1 ? 1 : 0;
  }

  @Override
  public int getItemCount() {
    // One extra slot for the footer, so an empty list still shows it.
    return items != null ? items.size() + 1 : 1;
  }

  @Override
  public long getItemId(int position) {
    return position;
  }

  /**
   * Holds the footer's single text view, whose text follows footerState.
   */
  protected static class StateViewHolder extends RecyclerView.ViewHolder {
    TextView footerText;

    public StateViewHolder(View view) {
      super(view);
      footerText = view.findViewById(R.id.cb_tv_state);
    }
  }

  /**
   * Caches the views of one history row so that binding does not repeat findViewById.
   */
  protected static class DataViewHolder extends RecyclerView.ViewHolder {
    ImageView eventImage;
    TextView titleText;
    TextView roadNameText;
    TextView reportTimeText;
    TextView statusText;
    TextView countText;
    LinearLayout resultLayout;

    public DataViewHolder(View view) {
      super(view);

      eventImage = view.findViewById(R.id.iv_event_image);
      titleText = view.findViewById(R.id.tv_event_title);
      roadNameText = view.findViewById(R.id.tv_rode_name);
      reportTimeText = view.findViewById(R.id.tv_report_time);
      statusText = view.findViewById(R.id.tv_handle_status);
      countText = view.findViewById(R.id.tv_contribute_count);
      resultLayout = view.findViewById(R.id.ll_contribute_result);
    }
  }
}
