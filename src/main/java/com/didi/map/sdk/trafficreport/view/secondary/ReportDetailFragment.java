/*
 * Shows the detail page of a traffic report: a list of selectable items grouped into sections, a
 * map-entry row showing the current address, a remark box and a confirm button. Arguments from the
 * hosting activity set up the list, the tracking parameters and the presenter, and onResume asks
 * the presenter for the location until onLocationChanged supplies an address and coordinates. Item
 * clicks and remark edits flow from MyReportDetailAdapter through listeners into the fragment's
 * selection ids and remark. onConfirmClick folds these into an EventDetailParam, sends it through
 * the presenter and then finishes the activity, and onReportResult shows a toast for the outcome.
 */
package com.didi.map.sdk.trafficreport.view.secondary;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.didi.common.map.model.LatLng;
import com.didi.map.sdk.maprouter.driver.DriverInfoManager;
import com.didi.map.sdk.trafficreport.feedback.TrafficLog;
import com.didi.map.sdk.trafficreport.feedback.TrafficTracker;
import com.didi.map.sdk.trafficreport.feedback.UiUtil;
import com.didi.map.sdk.trafficreport.view.secondary.model.EventBasicParam;
import com.didi.map.sdk.trafficreport.view.secondary.model.EventDetailItem;
import com.didi.map.sdk.trafficreport.view.secondary.model.EventDetailParam;
import com.didi.map.sdk.trafficreport.view.secondary.model.MapEntryItem;
import com.didi.map.sdk.trafficreport.view.secondary.recycler.DetailItemViewHolder;
import com.didi.map.sdk.trafficreport.view.secondary.recycler.GroupItemDecoration;
import com.didi.map.sdk.trafficreport.view.secondary.recycler.GroupViewHolder;
import com.didi.map.sdk.trafficreport.view.secondary.recycler.MapEntryViewHolder;
import com.didi.map.sdk.trafficreport.view.secondary.recycler.RemarkViewHolder;
import com.didi.map.sdk.trafficreport.view.secondary.recycler.ReportDetailAdapter;
import com.didi.map.sdk.trafficreport.view.secondary.report.ReportDetailContract;
import com.didi.map.sdk.trafficreport.view.secondary.report.EventReporterImpl;
import com.didi.map.sug.business.data.SugDriverInfo;
import com.didiglobal.driver.au.R;

import java.util.ArrayList;
import java.util.List;

public class ReportDetailFragment extends BaseFragment implements ReportDetailCallback {

    /**
     * Captured in onCreate when a context is attached; the presenter, the toasts and the button
     * backgrounds all depend on it being non-null.
     */
    private Context context;
    /**
     * Rows from the "request_data" argument, handed to the adapter.
     */
    private ArrayList<EventDetailItem> items;
    /**
     * Created in onCreate with the primary event type; onConfirmClick adds location, remark and
     * selections before calling build().
     */
    private EventDetailParam.EventDetailParamBuilder paramBuilder;
    private EventDetailParam detailParam;
    private EventBasicParam basicParam;
    private String eventName;
    private int eventType;
    private ReportDetailTitle titleView;
    private RecyclerView recyclerView;
    private Button confirmButton;
    private ReportDetailContract presenter;
    /**
     * address and location stay null until onLocationChanged delivers them, and both are required
     * before a report can be sent.
     */
    private String address;
    private LatLng location;
    private ImageView backView;
    private SugDriverInfo driverInfo;

    // id of the selected item in groups of category 4
    private int selectedLastIndex = 0;
    // id of the selected item in the other groups
    private int selectedOtherIndex = 0;
    /**
     * Sent as the trust type in onConfirmClick.
     */
    private int selectedType = 0;
    private MyReportDetailAdapter adapter;
    /**
     * Latest text from the remark box; it is empty until the user types, and an empty remark is
     * still sent.
     */
    private String remark = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // These keys must match the ones TrafficEventDetailActivity.addDetailFragment puts in the
        // bundle; missing arguments leave the fields null or 0.
        if (getArguments() != null) {
            items = getArguments().getParcelableArrayList("request_data");
            basicParam = (EventBasicParam) getArguments().getSerializable("basic_param");
            eventName = getArguments().getString("event_name");
            eventType = getArguments().getInt("event_Primary_Type");
        }
        // driverInfo exists only when a basic param was passed; without one, queryLocation
        // receives null.
        if (basicParam != null) {
            driverInfo = new SugDriverInfo();
            driverInfo.token = basicParam.getToken();
            driverInfo.driverId = DriverInfoManager.getInstance().getDriverId();
            driverInfo.cityId = String.valueOf(DriverInfoManager.getInstance().getCityId());
            driverInfo.productId = 100;
        }
        // The presenter is given this fragment as its ReportDetailCallback; if no context is
        // attached yet, neither context nor presenter is set, and later calls skip them.
        if (getContext() != null) {
            context = getContext();
            presenter = new EventReporterImpl(context, this);
        }
        paramBuilder = new EventDetailParam.EventDetailParamBuilder();
        // The primary type is the default; onConfirmClick overrides it when an item outside
        // category 4 is selected.
        paramBuilder.setType(eventType);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_report_detail_fragment, null);
        titleView = view.findViewById(R.id.report_detail_title);
        recyclerView = view.findViewById(R.id.report_detail_recycleView);
        confirmButton = view.findViewById(R.id.confirm_report);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // The title's back icon serves as the close button.
        backView = titleView.getBackView();
        titleView.setTitle(eventName == null? "" : eventName);
        confirmButton.setOnClickListener(v -> onConfirmClick(v));
        backView.setOnClickListener(v->onCloseClick(v));
        adapter = new MyReportDetailAdapter(getContext(), items);
        adapter.setMapEntryListener(() -> doNothing());
        adapter.setItemSelectionListener((item, isSelected) -> onItemSelected(item, isSelected));
        // Resetting address makes onResume query the location again whenever the view is
        // recreated, and keeps the confirm button in its disabled look until a fresh location
        // arrives.
        address = null;
        updateConfirmButton(false);
        adapter.setRemarkListener(str -> setRemark(str));
        recyclerView.setAdapter(adapter);
        // Header, remark and item rows get separate divider drawables, and the divider before the
        // first row is turned off.
        GroupItemDecoration groupItemDecoration = new GroupItemDecoration(adapter);
        groupItemDecoration.setShowFirstDivider(false);
        groupItemDecoration.setHeaderDivider(ResourcesCompat.getDrawable(getContext().getResources(), R.drawable.divider_height_30_dp, null));
        groupItemDecoration.setRemarkDivider(ResourcesCompat.getDrawable(getContext().getResources(), R.drawable.divider_height_10_dp, null));
        groupItemDecoration.setItemDivider(ResourcesCompat.getDrawable(getContext().getResources(), R.drawable.divider_detail_item_1_dp, null));
        recyclerView.addItemDecoration(groupItemDecoration);
        return view;
    }

    private void onConfirmClick(View view) {
        // The button only looks disabled, so the click itself has to refuse to report until
        // onLocationChanged has supplied both values; otherwise a toast is shown.
        if (address == null || location == null){
            if (context != null && context.getResources() != null)
                UiUtil.showToast(context, context.getResources().getString(R.string.GDriver_DriverReports_ndzW_yuWI));
            return;
        }
        paramBuilder.setEventPoint(location)
                .setReportLocName(address)
                .setRemark(remark)
                .setTrustType(Integer.valueOf(selectedType));
        // A zero id means nothing is selected, so the builder keeps its earlier values. Example:
        // selecting id 7 in a category-4 group and id 3 elsewhere sends secondary type 7 and type
        // 3, and the 3 replaces the primary type set in onCreate.
        if (selectedLastIndex != 0)
            paramBuilder.setEventSecType(selectedLastIndex);
        if (selectedOtherIndex != 0)
            paramBuilder.setType(selectedOtherIndex);
        detailParam = paramBuilder.build();
        if (presenter != null)
            presenter.reportEvent(basicParam, detailParam);
        // Tracking is logged and the activity is finished right after the request is handed to the
        // presenter, without waiting for onReportResult.
        reportAction("report");
        if (getActivity() != null){
            getActivity().finish();
        }
    }

    /**
     * Logs the close action, then lets the activity run its back handling, which asks
     * handleBackPressed (false here) and then falls back to the default back behavior.
     */
    private void onCloseClick(View view) {
        reportAction("close");
        if (getActivity() != null)
            getActivity().onBackPressed();
    }

    /**
     * Keeps one selected id per kind: category-4 items update selectedLastIndex, and all others
     * update selectedOtherIndex. A selection overwrites the stored id, while a deselection clears
     * it only when it matches. Example: select id 5, then id 8 in another group of the same kind,
     * then deselect 5, and the stored id stays 8.
     */
    private void onItemSelected(EventDetailItem item, boolean isSelected) {
        if(item == null) return;
        int selectedIndex = item.getId();
        int type = item.getCategory();
        if (type == 4) {
            if (!isSelected && selectedLastIndex == selectedIndex) {
                selectedLastIndex = 0;
            }
            if (isSelected) {
                selectedLastIndex = selectedIndex;
            }
        } else {
            if (!isSelected && selectedOtherIndex == selectedIndex) {
                selectedOtherIndex = 0;
            }
            if (isSelected) {
                selectedOtherIndex = selectedIndex;
            }
        }
    }

    private void setRemark(String str) {
        remark = str;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Page-switch tracking runs on every resume, not only the first.
        if (basicParam != null) {
            TrafficTracker.reportDetailPageSwitch(context, basicParam.getUserID(), eventType, basicParam.getSceneType());
        }
        // Queries again on each resume until both address and location are known; an empty address
        // counts as missing here.
        if (TextUtils.isEmpty(address) || location ==null) {
            if (presenter != null)
                presenter.queryLocation(getContext(), driverInfo);
        }
    }

    /**
     * Error 0 counts as success: it shows the success toast with an icon and notifies the hosting
     * activity through backHandler. Any other code shows the failure toast, and the msg text is
     * not displayed.
     */
    @Override
    public void onReportResult(int error, String msg) {
        if (context != null) {
            if (context.getResources() != null)
            if (error == 0) {
                UiUtil.showToastWithIcon(context, context.getResources().getString(R.string.GDriver_DriverReports_Successfully_reported_HEpu), R.drawable.traffic_report_toast_positive);
                if (backHandler != null) {
                    backHandler.onReportSuccess();
                }
            } else {
                UiUtil.showToast(context, context.getResources().getString(R.string.GDriver_Feedback_Failure_to_JUFg));
            }
        }
    }

    /**
     * Row 0 of the adapter is the map entry, whose hint is replaced by the new address, even when
     * the address is null. The button switches to its enabled look only when both values are
     * present.
     */
    @Override
    public void onLocationChanged(String address, LatLng latLng) {
        this.address = address;
        location = latLng;
        adapter.setHint(address);
        adapter.notifyItemChanged(0);
        if (address != null && location != null) {
            updateConfirmButton(true);
        }else{
            updateConfirmButton(false);
        }
    }

    /**
     * Tracking records the action name, whether a remark was typed and whether an item outside
     * category 4 is selected.
     */
    private void reportAction(String action) {
        if (basicParam != null)
            TrafficTracker.reportDetailPageClick(context, basicParam.getUserID(), eventType, action, !TextUtils.isEmpty(remark), selectedOtherIndex != 0, basicParam.getSceneType());
    }

    /**
     * Supplies this page's layouts for group titles, detail items, the map entry and the remark
     * box, and turns clicks and typing into calls on the fragment's listeners. Detail items within
     * a group behave like radio buttons that can also be cleared.
     */
    static class MyReportDetailAdapter extends ReportDetailAdapter {
        private LayoutInflater inflater;
        private Context context;
        private ReportDetailFragment.ItemSelectionListener itemSelectionListener;
        private ReportDetailFragment.RemarkListener remarkListener;
        private int selectedIndex = -1;
        /**
         * Text shown in the map-entry row: a default string until setHint puts in the address.
         */
        private String hint;

        public MyReportDetailAdapter(Context context, List<EventDetailItem> items) {
            super(items);
            inflater = LayoutInflater.from(context);
            this.context = context;
            // Without resources the hint stays null until setHint is called.
            if (context != null && context.getResources() != null)
                hint = this.context.getResources().getString(R.string.GDriver_DriverReports_iKSy_eaiq);
        }

        public void setHint(String hint) {
            this.hint = hint;
        }

        public void setItemSelectionListener(ReportDetailFragment.ItemSelectionListener listener) {
            itemSelectionListener = listener;
        }

        public void setRemarkListener(ReportDetailFragment.RemarkListener listener) {
            remarkListener = listener;
        }

        @Override
        protected GroupViewHolder createGroupViewHolder(ViewGroup parent) {
            View header = inflater.inflate(R.layout.layout_report_detail_group_title, parent, false);
            return new GroupViewHolder(header);
        }

        @Override
        protected DetailItemViewHolder createDetailItemViewHolder(ViewGroup parent, int type) {
            View itemView = inflater.inflate(R.layout.layout_report_detail_item, parent, false);
            // 2: first item of a group, 4: last item, 5: sole item
            if (type == 2) {
                itemView = inflater.inflate(R.layout.layout_report_detail_item_first, parent, false);
            }else if (type == 4) {
                itemView = inflater.inflate(R.layout.layout_report_detail_item_last, parent, false);
            }else if (type == 5) {
                itemView = inflater.inflate(R.layout.layout_report_detail_item_sole, parent, false);
            }
            return new DetailItemViewHolder(itemView);
        }

        @Override
        protected MapEntryViewHolder createMapEntryViewHolder(ViewGroup parent) {
            View mapEntryView = inflater.inflate(R.layout.layout_report_detail_mapentry, parent, false);
            return new MapEntryViewHolder(mapEntryView);
        }

        @Override
        protected RemarkViewHolder createRemarkViewHolder(ViewGroup parent) {
            View remarkView = inflater.inflate(R.layout.layout_report_detail_remark, parent, false);
            return new RemarkViewHolder(remarkView);
        }

        @Override
        protected void bindGroupViewHolder(GroupViewHolder holder, int position) {
            if (getItem(position) == null) {
                return;
            }
            holder.setTitle(getItem(position).getTitle());
        }

        /**
         * Returns the index of the first row of the group containing index. A sole row is its own
         * start; otherwise the search walks back to the nearest type-2 row. Returns -1 for an
         * out-of-range index or when no type-2 row is found at index 1 or above. Example: for a
         * group in rows 3..6 with row 3 of type 2, index 5 checks 5, 4 and 3, and returns 3.
         */
        private int findGroupStart(int index) {
            if (items == null || items.size() <= index) {
                return -1;
            }
            if (items.get(index) != null && items.get(index).getViewType() == 5) {
                return index;
            }
            for (; index > 0; index--) {
                if (items.get(index) != null && items.get(index).getViewType() == 2) {
                    return index;
                }
            }
            return -1;
        }

        /**
         * Mirrors findGroupStart going forward: a sole row is its own end; otherwise the result is
         * the nearest type-4 row at or after index, or -1 if there is none. Example: for a group
         * in rows 3..6 ending with type-4 row 6, index 5 returns 6.
         */
        public int findGroupEnd(int index) {
            if (items == null || items.size() <= index) {
                return -1;
            }
            if (items.get(index) != null && items.get(index).getViewType() == 5) {
                return index;
            }
            for (; index < items.size(); index++) {
                if (items.get(index) != null && items.get(index).getViewType() == 4) {
                    return index;
                }
            }
            return -1;
        }

        @Override
        protected void bindDetailItemViewHolder(DetailItemViewHolder holder, int position) {
            EventDetailItem detailItem = getItem(position);
            if (detailItem == null) {
                return;
            }

            holder.bind(detailItem);
            // Reporting again on every bind is how the fragment learns about both preselected
            // items and items picked by a click, because the click handler only marks items and
            // refreshes their rows.
            if (detailItem.isSelected())
                itemSelectionListener.OnItemSelected(detailItem, true);
            // Each rebind sets a new listener, so the captured position follows the row's current
            // place.
            holder.itemView.setOnClickListener(v -> onDetailItemClick(holder, detailItem, position, v));
        }

        /**
         * Clicking an unchecked item selects it, clears every other item in its group and
         * refreshes the whole group, so the rebind reports the new selection. Example: for a group
         * in rows 3..6, a click on row 5 leaves only row 5 selected and notifies 4 rows starting
         * at 3. Clicking a checked item clears just that item and reports the deselection
         * directly.
         */
        private void onDetailItemClick(DetailItemViewHolder holder, EventDetailItem detailItem, int position, View v) {
            if (holder.getSelectView().isChecked() == false) {
                int groupStart = findGroupStart(position);
                int groupEnd = findGroupEnd(position);
                // If the group bounds don't enclose position, for example when the end search
                // returns -1, nothing changes and only a debug line is logged.
                if (groupStart > position || position > groupEnd) {
                    TrafficLog.debug("ReportDetailFragment", "Exception in finding groupStart or groupEnd");
                    return;
                }
                for (int i = groupStart; i < groupEnd + 1; i++) {
                    EventDetailItem groupItem = items.get(i);
                    groupItem.setSelected(i == position);
                }
                notifyItemRangeChanged(groupStart, groupEnd - groupStart + 1);
            } else {
                detailItem.setSelected(false);
                itemSelectionListener.OnItemSelected(detailItem, false);
                notifyItemChanged(holder.getLayoutPosition());
            }
        }

        @Override
        protected void bindMapEntryViewHolder(MapEntryViewHolder holder, String title) {
            holder.bind(new MapEntryItem(hint), context);
        }

        /**
         * Clicking the row focuses the remark field and opens the keyboard. The active watcher is
         * kept in the EditText's tag, so rebinding a reused holder removes the old watcher before
         * adding a new one; otherwise several watchers would fire on each keystroke.
         */
        @Override
        protected void bindRemarkViewHolder(RemarkViewHolder holder, int position) {

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    holder.getRemarkEditText().requestFocus();
                    UiUtil.showSoftInput2(context, holder.getRemarkEditText());
                }
            });
            Object oldWatcher = holder.getRemarkEditText().getTag();
            if (oldWatcher instanceof TextWatcher)
                holder.getRemarkEditText().removeTextChangedListener((TextWatcher) oldWatcher);
            TextWatcher remarkWatcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                    // Text over 200 characters is cut to the first 200, with the cursor at the end
                    // and a toast. setText runs this method again with 200 characters, and that
                    // pass updates the counter and forwards the remark. Example: pasting up to 230
                    // characters leaves 200, and those 200 are sent as the remark.
                    if (charSequence != null && charSequence.length() > 200) {
                        holder.getRemarkEditText().setText(charSequence.toString().substring(0, 200));
                        holder.getRemarkEditText().setSelection(200);
                        if (context != null && context.getResources() != null)
                            UiUtil.showToast(context, context.getResources().getString(R.string.GRider_PassengerReports__idZJ));
                    } else {
                        holder.setRemarkCount(charSequence.length());
                        if (remarkListener != null)
                            remarkListener.OnRemarkText(charSequence.toString());
                    }
                }

                @Override
                public void afterTextChanged(Editable editable) {

                }
            };
            holder.getRemarkEditText().addTextChangedListener(remarkWatcher);
            holder.getRemarkEditText().setTag(remarkWatcher);
        }

        @Override
        public long getItemId(int position) {
            return super.getItemId(position);
        }
    }

    /**
     * Called by the adapter with an item and its new selected state.
     */
    public interface ItemSelectionListener {
        void OnItemSelected(EventDetailItem item, boolean isSelected);

    }

    /**
     * Called by the adapter with the full remark text after each accepted change.
     */
    public interface RemarkListener {
        void OnRemarkText(String text);
    }

    private static void doNothing() {
    }

    /**
     * Only swaps the background between the enabled and disabled looks; the button stays
     * clickable, and nothing happens before onCreateView has set confirmButton.
     */
    public void updateConfirmButton(boolean isAvailable){
        if (confirmButton != null && context != null && context.getResources() != null) {
            if (isAvailable) {
                confirmButton.setBackground(ResourcesCompat.getDrawable(context.getResources(), R.drawable.report_detail_confirm_btn_bg_enable, null));
            } else {
                confirmButton.setBackground(ResourcesCompat.getDrawable(context.getResources(), R.drawable.report_detail_confirm_btn_bg_unable, null));
            }
        }
    }

    /**
     * Returning false lets the activity carry out its default back behavior.
     */
    @Override
    public boolean handleBackPressed() {
        return false;
    }
}
