/*
 * Supplies the drawer's expandable list: each MenuGroup becomes a 36dp text header and each
 * MenuItem a child row whose layout comes from getChildType. Map-mode switch rows write their
 * state into one shared HeatMapAndTrafficModeSetting and post it on EventBus 300 ms after the last
 * toggle. Exclusive-choice rows call notifyDataSetChanged so every row rebinds. Newly inflated
 * plain rows feed hasNewMenu, and each time the last child of the last group is built the adapter
 * posts an IndexTripleHolder whose thirdIndex is 1 if any such row showed a new flag.
 */
package com.didiglobal.driver.component.settingDrawer;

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
import com.didiglobal.driver.common.darkmode.DarkModeManager;
import com.didiglobal.driver.common.viewstate.TextColor;
import com.didiglobal.ui.text.GlobalTextView;
import com.garvidor.didi.util.ScreenUtils;

import java.util.List;

import kotlin.Unit;

import org.greenrobot.eventbus.EventBus;

class SettingMenuAdapter extends BaseExpandableListAdapter {

    private final List<NIndexSettingInfo.MenuGroup> groups;

    private final Context context;

    private final LayoutInflater inflater;

    /**
     * Checked only when a new plain row is inflated, not when a row is reused; it is never set
     * back to false here, so once true every later post reports 1.
     */
    private boolean hasNewMenu = false;

    /**
     * A single event object shared by all switch rows, so each post carries the combined state of
     * all three switches.
     */
    private final HeatMapAndTrafficModeSetting refreshEvent = new HeatMapAndTrafficModeSetting();
    /**
     * The no-argument Handler uses the Looper of the thread that creates the adapter.
     */
    private final Handler handler = new Handler();

    /**
     * One Runnable instance, so removeCallbacks in scheduleRefresh can cancel the pending post.
     */
    private final Runnable refreshRunnable = () -> postRefreshEvent();

    public SettingMenuAdapter(Context context, List<NIndexSettingInfo.MenuGroup> groups) {
        super();
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.groups = groups;
    }

    private void postRefreshEvent() {
        EventBus.getDefault().post(refreshEvent);
    }

    @Override
    public int getGroupCount() {
        return groups != null ? groups.size() : 0;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        if (groups != null && groupPosition < groups.size()) {
            NIndexSettingInfo.MenuGroup group = this.groups.get(groupPosition);
            if (group != null && group.indexMenus != null) {
                return group.indexMenus.size();
            }
        }
        return 0;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return getMenuGroup(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return getMenuItem(groupPosition, childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are plain positions, and hasStableIds reports false to match.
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

    /**
     * Unlike getMenuItem, this has no null or range check on the group list.
     */
    public NIndexSettingInfo.MenuGroup getMenuGroup(int groupPosition) {
        return this.groups.get(groupPosition);
    }

    /**
     * Besides the lookup, it marks the item isOnlyChild when it is the sole item of the map-mode
     * group; this changes the shared MenuItem object each time it is fetched.
     */
    public NIndexSettingInfo.MenuItem getMenuItem(int groupPosition, int childPosition) {
        if (groups != null && groupPosition < groups.size()) {
            NIndexSettingInfo.MenuGroup group = this.groups.get(groupPosition);
            if (group != null && group.indexMenus != null) {
                NIndexSettingInfo.MenuItem item = group.indexMenus.get(childPosition);
                if (group.groupId == NIndexSettingInfo.GROUP_ID_MAP_MODE && group.indexMenus.size() == 1) {
                    item.isOnlyChild = true;
                }
                return item;
            }
        }
        return null;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupHolder groupHolder;
        // A header is built in code only when there is no row to reuse; its holder is kept in the
        // view tag.
        if (convertView == null) {
            groupHolder = new GroupHolder();
            convertView = new GlobalTextView(this.context);
            convertView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtils.dpToPx(36)));
            convertView.setPadding(ScreenUtils.dpToPx(18), 0,
                    ScreenUtils.dpToPx(18), 0);
            ((TextView) convertView).setGravity(Gravity.CENTER_VERTICAL);
            ((TextView) convertView).setTextSize(14);
            ((TextView) convertView).setTextColor(context.getResources().getColor(R.color.color_gray_e));
            ((GlobalTextView) convertView).setFontStyle(32);
            DarkModeManager.Companion.bindState(convertView, new TextColor((TextView) convertView, context.getResources().getColor(R.color.white)));
            groupHolder.title = (TextView) convertView;
            convertView.setTag(groupHolder);
        } else {
            groupHolder = (GroupHolder) convertView.getTag();
        }
        NIndexSettingInfo.MenuGroup group = getMenuGroup(groupPosition);
        groupHolder.title.setText(group.title);
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        SettingItemBase settingItem;
        NIndexSettingInfo.MenuItem menuItem = getMenuItem(groupPosition, childPosition);
        if (convertView == null) {
            // The type picks the layout; because getChildTypeCount returns 3, the list passes back
            // only a reused row of the same type.
            switch (getChildType(groupPosition, childPosition)) {
                case 0:
                    convertView = inflater.inflate(R.layout.home_drawer_menu_map_mix_item_layout, null);
                    // The callback gets the switch key and its new state; any key, matched or not,
                    // schedules the debounced refresh.
                    settingItem = new MenuItemSwitchHolder(convertView, context, (key, isChecked) -> {
                        switch (key) {
                            case "mix_switch_order_heat_map":
                                refreshEvent.setOrderHeatMapOn(isChecked);
                                break;
                            case "mix_switch_price_heat_map":
                                refreshEvent.setPriceHeatMapOn(isChecked);
                                break;
                            case "mix_switch_traffic":
                                refreshEvent.setTrafficModeOn(isChecked);
                                break;
                        }
                        scheduleRefresh();
                        return null;
                    });
                    break;
                case 1:
                    convertView = inflater.inflate(R.layout.home_drawer_menu_map_exclusive_item_layout, null);
                    settingItem = new MenuItemViewHolder(convertView, context,
                            () -> invalidateAdapter());
                    break;
                default: {
                    if (menuItem.isNewFlagShown()) {
                        hasNewMenu = true;
                    }
                    convertView = inflater.inflate(R.layout.homepage_fragment_drawer_menu_item_layout, null);
                    settingItem = new MenuItemHolder(convertView, context);
                }
                break;
            }
        } else {
            // A reused row gives back the holder stored in its tag.
            settingItem = (SettingItemBase) convertView.getTag();
        }
        if (menuItem != null) {
            settingItem.bind(menuItem);
        }

        // Example: with two groups and three items in the second, this fires at (1, 2), and again
        // each time that row is rebuilt, for example when it scrolls back into view.
        if (groupPosition == getGroupCount() - 1 && childPosition == getChildrenCount(groupPosition) - 1) {
            //展示全部的且统计完hasNewMenu
            IndexTripleHolder indexTripleHolder = new IndexTripleHolder();
            indexTripleHolder.thirdIndex = hasNewMenu ? 1 : 0;
            EventBus.getDefault().post(indexTripleHolder);
        }

        return convertView;
    }

    private Unit invalidateAdapter() {
        // Changed so every row rebinds after the exclusive selection changes.
        notifyDataSetChanged();
        return null;
    }

    /**
     * Each toggle cancels the pending post and restarts the 300 ms delay; three toggles 100 ms
     * apart produce one post, 300 ms after the third.
     */
    private void scheduleRefresh() {
        handler.removeCallbacks(refreshRunnable);
        handler.postDelayed(refreshRunnable, 300);
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Rows are not selectable as list items; interaction goes through the controls inside each
        // row.
        return false;
    }

    @Override
    public int getChildTypeCount() {
        return 3;
    }

    /**
     * Example: a group with id 1 and type 1 or 2 gives 0, id 1 with any other type (say 0) gives
     * 1, and any other group id gives 2.
     */
    @Override
    public int getChildType(int groupPosition, int childPosition) {
        NIndexSettingInfo.MenuGroup group = getMenuGroup(groupPosition);

        if (group.groupId == NIndexSettingInfo.GROUP_ID_MAP_MODE) {
            if (group.type == NIndexSettingInfo.MIX_MAP_TYPE_NO_GUIDE || group.type == NIndexSettingInfo.MIX_MAP_TYPE_HAS_GUIDE) {
                return 0;
            } else {
                return 1;
            }
        }
        return 2;
    }

    private static class GroupHolder {
        TextView title;
    }
}
