/*
 * Shows the report center as a bottom sheet: a three-column grid of report categories, a title, a
 * close button and an optional my-contribution link. The constructor copies and sorts the
 * categories. inflateContent must run before showDialog, because it builds contentView, styles it
 * by config.anonymous, pulls out the code-101 entry as the link and attaches the grid adapter.
 * Every click first dismisses the sheet and then forwards to the TrafficReportView listener: close
 * calls setState(2), a category calls setCallback with that category, and the link calls show().
 */
package com.didi.map.sdk.trafficreport.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.didi.map.sdk.trafficreport.ITrafficReportDelegate;
import com.didi.map.sdk.trafficreport.TrafficReportView;
import com.didi.map.sdk.trafficreport.eventmodel.EventCategory2;
import com.didi.map.sdk.trafficreport.feedback.FeedbackConfig;
import com.didi.map.sdk.trafficreport.feedback.ReportItemComparator;
import com.didi.map.sdk.trafficreport.feedback.UiUtil;
import com.didiglobal.driver.au.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ReportCenterView extends BaseBottomSheet {
  private static final String TAG = ReportCenterView.class.getSimpleName();

  private final List<EventCategory2> items;
  private RecyclerView reportRecycler;
  /**
   * Request settings: they supply the activity, the title, and the anonymous flag that selects
   * night colours and drawables.
   */
  private ITrafficReportDelegate.FeedbackRequest config;
  public TrafficReportView listener;

  public ReportCenterView(Context context, List<EventCategory2> list,
      ITrafficReportDelegate.FeedbackRequest config) {
    super(context, config.activity);
    this.config = config;

    // Copying keeps the caller's list untouched by the sort and by the entry removal in
    // inflateContent.
    this.items = new ArrayList<EventCategory2>(list);
    // The grid shows categories in the order ReportItemComparator defines.
    Collections.sort(this.items, new ReportItemComparator());
  }

  public void inflateContent(TrafficReportView listener) {
    this.listener = listener;

    contentView = LayoutInflater.from(this.context).inflate(R.layout.layout_report_center, null);
    contentView.setBackgroundResource(config.anonymous ? R.drawable.traffic_report_window_bg_night
        : R.drawable.traffic_report_window_bg_day);

    int mainTextColor = context.getResources().getColor(R.color.center_title_text_color_day);
    int secondTextColor = context.getResources().getColor(R.color.history_text_color_day);
    // In anonymous mode the title and the secondary text share the night text colour.
    if (config.anonymous) {
      secondTextColor = context.getResources().getColor(R.color.text_color_night);
      mainTextColor = secondTextColor;
    }

    TextView titleText = contentView.findViewById(R.id.tv_rp_title);
    // An empty title keeps the text from the layout.
    if (!TextUtils.isEmpty(config.title)) {
      titleText.setText(config.title);
    }
    titleText.setTextColor(mainTextColor);

    TextView contributionView = contentView.findViewById(R.id.tv_my_contribution);
    contributionView.setTextColor(secondTextColor);
    contributionView.setOnClickListener(view -> onMyContributionClicked(view));
    // the entry with code and index 101 is shown as the "my contribution" link instead of a grid item
    for (int i = items.size() - 1; i >= 0; i--) {
      // Scanning from the end and breaking after one hit removes only the last matching entry.
      if (items.get(i).code == 101
          && items.get(i).index == 101) {
        EventCategory2 eventCategory = items.remove(i);
        // The entry leaves the grid even when FeedbackConfig turns the link off. In that case the
        // link keeps the visibility set in the layout.
        if (FeedbackConfig.isMyContributionEnable()) {
          contributionView.setText(eventCategory.title);
          contributionView.setVisibility(View.VISIBLE);
        }
        break;
      }
    }

    ImageView closeView = contentView.findViewById(R.id.iv_rp_close);
    closeView.setImageResource(config.anonymous ? R.drawable.traffic_report_full_close_night
        : R.drawable.traffic_report_full_close);
    closeView.setOnClickListener(view -> onCloseClicked(view));

    reportRecycler = contentView.findViewById(R.id.rv_report);
    // If the layout has no recycler, the grid is skipped but the rest of the sheet is still set
    // up.
    if (reportRecycler != null) {
      reportRecycler.setLayoutManager(new GridLayoutManager(context, 3));
      // SpaceItemDecoration puts 17dp of space below each cell.
      reportRecycler.addItemDecoration(new SpaceItemDecoration(UiUtil.dp2px(this.context, 17.0F)));

      ReportCenterBaseAdapter adapter =
          new ReportCenterBaseAdapter(this.context, config.anonymous, items);
      adapter.setItemClickListener(item -> onItemSelected(item));
      reportRecycler.setAdapter(adapter);
    }
  }

  /**
   * Closes the sheet, then asks the listener to show itself.
   */
  private void onMyContributionClicked(View view) {
    dismissDialog();
    notifyClose();
  }

  private void onCloseClicked(View view) {
    dismissDialog();
    if (listener != null) {
      // Unlike the link, closing passes state 2 to the listener instead of calling show().
      listener.setState(2);
    }
  }

  private void onItemSelected(EventCategory2 item) {
    dismissDialog();
    if (listener != null) {
      listener.setCallback(item);
    }
  }

  private void notifyClose() {
    if (listener != null) {
      listener.show();
    }
  }

  public void showReportResult(int errorCode, String msg) {
    if (context != null && context.getResources() != null) {
      // Any non-zero code shows the generic failure text. Unlike ReportBottomSheet, there is no
      // special code and no use of msg.
      if (errorCode == 0) {
        UiUtil.showToastWithIcon(context,
            context.getResources().getString(R.string.GDriver_DriverReports_Successfully_reported_HEpu),
            R.drawable.traffic_report_toast_positive);
      } else {
        UiUtil.showToast(context,
            context.getResources().getString(R.string.GDriver_Feedback_Failure_to_JUFg));
      }
    }
  }

  public void reset() {
  }

  /**
   * Binds the category grid. It keeps the list it is given, so it shows the entries left after the
   * contribution entry was removed.
   */
  private static class ReportCenterBaseAdapter extends RecyclerView.Adapter {
    private final Context context;
    private final boolean nightMode;
    private List<EventCategory2> items;
    private ItemClickListener itemListener = null;

    public ReportCenterBaseAdapter(Context context, boolean nightMode, List<EventCategory2> items) {
      this.context = context;
      this.nightMode = nightMode;
      this.items = items;
    }

    public void setItemClickListener(ItemClickListener itemListener) {
      this.itemListener = itemListener;
    }

    public ViewHolder createItemHolder(ViewGroup parent, int viewType) {
      View view = LayoutInflater.from(context)
          .inflate(R.layout.layout_report_center_item, parent, false);
      return new ViewHolder(view);
    }

    public void bindItemHolder(ViewHolder viewHolder, int position) {
      EventCategory2 item = items.get(position);
      viewHolder.titleText.setText(item.title);

      if (nightMode) {
        viewHolder.titleText
            .setTextColor(context.getResources().getColor(R.color.text_color_night));
      } else {
        viewHolder.titleText
            .setTextColor(context.getResources().getColor(R.color.traffic_type_text_color_day));
      }

      // style id 3 is the night icon, 1 the day icon
      String iconUrl =
          nightMode ? item.values.get(3)
              : item.values.get(1);
      // Glide shows the waiting drawable while the icon loads and if loading fails.
      Glide.with(context).load(iconUrl).apply(
          RequestOptions.placeholderOf(R.drawable.traffic_report_waiting)
              .error(R.drawable.traffic_report_waiting)).into(viewHolder.iconImage);

      // The click listener is set at each bind, so a recycled cell reports the category currently
      // bound to it.
      viewHolder.itemView.setOnClickListener(view -> {
        dispatchItemClick(item, view);
      });
    }

    private void dispatchItemClick(EventCategory2 itemEvent, View view) {
      if (itemListener != null) {
        itemListener.onItemClick(itemEvent);
      }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
      bindItemHolder((ViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
        int viewType) {
      return createItemHolder(parent, viewType);
    }

    @Override
    public int getItemCount() {
      // A null list shows an empty grid.
      return items == null ? 0 : items.size();
    }

    @Override
    public long getItemId(int position) {
      return position;
    }

    private static class ViewHolder extends RecyclerView.ViewHolder {
      TextView titleText;
      ImageView iconImage;

      public ViewHolder(View itemView) {
        super(itemView);
        titleText = itemView.findViewById(R.id.tv_traffic_item);
        iconImage = itemView.findViewById(R.id.iv_traffic_item);
      }
    }
  }

  /**
   * Receives the category of a clicked grid cell. ReportCenterView uses it to dismiss the sheet
   * and forward the choice.
   */
  public interface ItemClickListener {
    void onItemClick(EventCategory2 item);
  }
}
