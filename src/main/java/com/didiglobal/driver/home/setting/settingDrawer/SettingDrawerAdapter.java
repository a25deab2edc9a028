/*
 * Feeds an expandable settings list from a list of MenuGroup objects, with each group shown as a
 * title row and its indexMenus shown as child rows. getChildType picks one of three row layouts,
 * and getChildView inflates the matching holder and binds the item to it. Switch rows report back
 * through handleSwitchChange, which updates the shared mapSettings object. After a 300 ms
 * debounce, the adapter posts that object on the default EventBus. Binding the last child of the
 * last group also posts an IndexTripleHolder that says whether a row with a new flag was created.
 */
package com.didiglobal.driver.home.setting.settingDrawer;

import android.content.Context;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.didiglobal.driver.au.R;
import com.didiglobal.driver.base.holder.HeatMapAndTrafficModeSetting;
import com.didiglobal.driver.base.holder.IndexTripleHolder;
import com.didiglobal.driver.biz.map.SingleMapBizManager;
import com.didiglobal.driver.home.style.ViewStyles;
import com.didiglobal.driver.preference.HomePreferences;
import com.didiglobal.ui.text.GlobalTextView;

import com.garvidor.didi.util.ScreenUtils;

import java.util.List;

import kotlin.Unit;

import org.greenrobot.eventbus.EventBus;

class SettingDrawerAdapter extends BaseExpandableListAdapter {

    /**
     * Becomes true when a type-2 row is inflated for an item whose new flag is shown, and nothing
     * in this class sets it back to false.
     */
    private boolean hasSpecialItem = false;

    private final List<NIndexSettingInfoV2.MenuGroup> groups;
    private final Context context;
    private final LayoutInflater inflater;
    /**
     * A single settings object that each switch change mutates and that is posted as is, so every
     * event carries the latest state of all three map switches.
     */
    private final HeatMapAndTrafficModeSetting mapSettings = new HeatMapAndTrafficModeSetting();
    private final Handler handler = new Handler();
    /**
     * Kept in a field so scheduleRefresh can remove this exact instance before posting it again.
     */
    private final Runnable refreshTask = this::postSettingsChanged;

    public SettingDrawerAdapter(Context context, List<NIndexSettingInfoV2.MenuGroup> groups) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.groups = groups;
    }

    private void postSettingsChanged() {
        EventBus.getDefault().post(mapSettings);
    }

    @Override
    public int getChildType(int groupPosition, int childPosition) {
        NIndexSettingInfoV2.MenuGroup group = findGroup(groupPosition);
        NIndexSettingInfoV2.MenuItem item = findItem(groupPosition, childPosition);
        // Type 0 is the switch row, type 1 the exclusive map-mode row and type 2 the ordinary menu
        // row. For example, in a map-mode group with type 1, every child is type 0, while in a
        // map-mode group with type 0, only the traffic report item is type 0 and the rest are type
        // 1.
        if (group.groupId == NIndexSettingInfoV2.GROUP_ID_MAP_MODE) {

            if (item.id == NIndexSettingInfoV2.MAP_MODE_TRAFFIC_REPORT) {
                return 0;
            }

            if (group.type == 1 || group.type == 2) {
                return 0;
            }

            return 1;
        }

        return 2;
    }

    @Override
    public int getChildTypeCount() {
        // Must match the three values getChildType returns, because the list keeps recycled views
        // per type and indexes them by that number.
        return 3;
    }

    @Override
    public int getGroupCount() {
        return groups != null ? groups.size() : 0;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Returns 0 instead of throwing for a null list, an out-of-range position, a null group or
        // a null menu list.
        if (groups != null && groupPosition < groups.size()) {
            NIndexSettingInfoV2.MenuGroup group = groups.get(groupPosition);
            if (group != null && group.indexMenus != null) {
                return group.indexMenus.size();
            }
        }
        return 0;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return findGroup(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return findItem(groupPosition, childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Positions double as ids, which is consistent with hasStableIds returning false.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Returning false means the list's own child click listener is not invoked for these rows.
        return false;
    }

    public NIndexSettingInfoV2.MenuGroup findGroup(int groupPosition) {
        // Has no null or range check, so callers must pass a position below getGroupCount.
        return groups.get(groupPosition);
    }

    public NIndexSettingInfoV2.MenuItem findItem(int groupPosition, int childPosition) {
        if (groups != null && groupPosition < groups.size()) {
            NIndexSettingInfoV2.MenuGroup group = groups.get(groupPosition);
            if (group != null && group.indexMenus != null) {
                // childPosition is not range-checked here and must stay below getChildrenCount for
                // this group.
                NIndexSettingInfoV2.MenuItem item = group.indexMenus.get(childPosition);
                // Side effect on every lookup: the single row of a map-mode group is marked
                // isOnlyChild.
                if (group.groupId == NIndexSettingInfoV2.GROUP_ID_MAP_MODE && group.indexMenus.size() == 1) {
                    item.isOnlyChild = true;
                }
                return item;
            }
        }
        return null;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupViewHolder2 holder;

        // Only a new title view is built and styled in code; a recycled view already carries its
        // holder as the tag.
        if (convertView == null) {
            holder = new GroupViewHolder2();
            GlobalTextView titleView = new GlobalTextView(context);
            convertView = titleView;
            titleView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
            titleView.setPaddingRelative(ScreenUtils.dpToPx(16.0F), ScreenUtils.dpToPx(30.0F), 0, ScreenUtils.dpToPx(16.0F));
            titleView.setGravity(Gravity.CENTER_VERTICAL);
            titleView.setTextSize(20);
            titleView.setFontStyle(32);
            ViewStyles.setTextStyle(titleView, R.color.gd_home_assist_text_color, R.color.gd_home_assist_text_color_night);
            holder.titleView = titleView;
            titleView.setTag(holder);
        }
        else {
            holder = (GroupViewHolder2) convertView.getTag();
        }
        NIndexSettingInfoV2.MenuGroup group = findGroup(groupPosition);
        holder.titleView.setText(group.title);
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        BaseMenuViewHolder holder;
        NIndexSettingInfoV2.MenuItem item = findItem(groupPosition, childPosition);
        if (convertView == null) {
            // The type is only needed when inflating, because a recycled convertView comes from
            // the pool for the same type and its tag already holds the matching holder.
            int type = getChildType(groupPosition, childPosition);
            switch (type) {
                case 0:
                    convertView = inflater.inflate(R.layout.home_drawer_menu_map_mix_itemv2_layout, null);
                    // The switch holder calls back with a key and the new value, and
                    // handleSwitchChange routes them.
                    holder = new MenuSwitchHolder(convertView, context, this::handleSwitchChange);
                    break;
                case 1:
                    convertView = inflater.inflate(R.layout.home_drawer_menu_map_exclusive_itemv2_layout, null);
                    // The callback rebinds the whole list through notifyDataSetChanged.
                    holder = new MenuItemViewHolder(convertView, context, this::notifyDataChanged);
                    break;
                default:
                    // Only checked when a fresh type-2 row is inflated, not when a recycled row is
                    // rebound.
                    if (item.isNewFlagShown()) {
                        hasSpecialItem = true;
                    }
                    convertView = inflater.inflate(R.layout.homepage_fragment_drawer_menu_itemv2_layout, null);
                    holder = new MenuItemHolder(convertView, context);
            }
        }
        else {
            holder = (BaseMenuViewHolder) convertView.getTag();
        }
        if (item != null) {
            holder.bind(item);
            // Only ordinary menu rows get a background chosen by position and by whether the row
            // is last.
            if (holder instanceof MenuItemHolder) {
                ((MenuItemHolder) holder).updateBackground(childPosition, isLastChild);

            }
        }

        // 最后一项创建view时，发送标记
        if (groupPosition == getGroupCount() - 1 && childPosition == getChildrenCount(groupPosition) - 1) {
            // thirdIndex is 1 if any new-flag row has been inflated so far and 0 otherwise, and it
            // is posted again each time this last row is bound.
            IndexTripleHolder tripleHolder = new IndexTripleHolder();
            tripleHolder.thirdIndex = hasSpecialItem ? 1 : 0;
            EventBus.getDefault().post(tripleHolder);
        }

        return convertView;
    }

    /**
     * Shaped as a Kotlin function returning Unit so it can be passed as a method reference to
     * MenuItemViewHolder.
     */
    private Unit notifyDataChanged() {
        notifyDataSetChanged();
        return null;
    }

    private Unit handleSwitchChange(String key, Boolean value) {
        // The three map switches update mapSettings. The traffic report switch instead sets the
        // presenter flag and saves two preferences: that a choice was made, and its value. Unknown
        // keys change nothing.
        switch (key) {
            case "mix_switch_price_heat_map":
                mapSettings.setPriceHeatMapOn(value);
                break;
            case "mix_switch_order_heat_map":
                mapSettings.setOrderHeatMapOn(value);
                break;
            case "mix_switch_traffic":
                mapSettings.setTrafficModeOn(value);
                break;
            case "mix_switch_traffic_report":
                SingleMapBizManager.Companion.getInstance().setPresenterFlag(value);
                HomePreferences.getPreferences().putBooleanAndApply("has_set_traffic_report_type", true);
                HomePreferences.getPreferences().putBooleanAndApply("traffic_report_type", value);
                break;
            default:
                // ignore
        }
        // Only mapSettings changes are broadcast, so a traffic report toggle never triggers the
        // event.
        if (!key.equals("mix_switch_traffic_report")) {
            scheduleRefresh();
        }
        return null;
    }

    private void scheduleRefresh() {
        // Cancelling the pending task before reposting debounces toggles. For example, switches
        // flipped at 0, 100 and 200 ms produce one post at about 500 ms that carries the final
        // state.
        handler.removeCallbacks(refreshTask);
        handler.postDelayed(refreshTask, 300);

    }

    private static class GroupViewHolder2 {
        TextView titleView;
    }
}
