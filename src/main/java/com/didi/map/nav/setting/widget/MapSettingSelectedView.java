/*
 * Shows a vertical list of navigation apps and lets the user pick one. The outer FrameLayout
 * builds the RecyclerView in code, and every setItems call creates a new adapter and reattaches
 * any listener set earlier, so setItems and setOnItemClickListener can be called in either order.
 * The adapter greys out and disables rows that are not installed, or every row when selection is
 * off, and shows a flag on the row whose package matches the stored navigation package. Clicking
 * another enabled row moves the flag and reports the item and position to the listener; the
 * adapter itself never writes the chosen package to settings.
 */
package com.didi.map.nav.setting.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.didi.map.navitem.BaseNavItem;
import com.didi.map.setting.common.AppSettings;
import com.didiglobal.driver.au.R;

import java.util.List;

public class MapSettingSelectedView extends FrameLayout {

    private RecyclerView recyclerView;
    private MapSettingSelectedAdapter adapter;
    private OnItemClickListener itemClickListener;

    public MapSettingSelectedView(Context context) {
        this(context, null);
    }

    public MapSettingSelectedView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Clears any existing children so the RecyclerView is the only child filling this frame.
        if (getChildCount() > 0) {
            removeAllViews();
        }

        recyclerView = new RecyclerView(context);
        recyclerView.setFadingEdgeLength(0);
        // Turns off fading edges and overscroll glow at the list ends.
        recyclerView.setOverScrollMode(OVER_SCROLL_NEVER);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        addView(recyclerView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * A new adapter discards the previous flag reference and reads selectable again from
     * settings.isNavSelectable(), or false when settings is null.
     */
    public void setItems(List<BaseNavItem> items, AppSettings settings) {
        this.adapter = new MapSettingSelectedAdapter(getContext(), items, settings);
        if (itemClickListener != null) {
            this.adapter.setOnItemClickListener(itemClickListener);
        }
        recyclerView.setAdapter(adapter);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
        if (adapter != null) {
            adapter.setOnItemClickListener(listener);
        }
    }

    /**
     * Works only once setItems has run; a value passed before that is dropped, and the next
     * adapter takes its initial value from settings instead.
     */
    public void setSelectable(boolean selectable) {
        if (adapter != null) {
            adapter.setSelectable(selectable);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(BaseNavItem item, int pos);
    }

    /**
     * 适配器
     */
    private static class MapSettingSelectedAdapter extends RecyclerView.Adapter<MapSettingSelectedAdapter.VH> {

        private final Context context;
        private final List<BaseNavItem> items;
        private final AppSettings settings;

        /**
         * Flag image of the row currently marked, kept so a click can hide it without rebinding
         * every row.
         */
        private ImageView selectedView;

        private boolean selectable;
        private OnItemClickListener clickListener;

        public MapSettingSelectedAdapter(Context context, List<BaseNavItem> items, AppSettings store) {
            this.context = context;
            this.items = items;
            this.settings = store;
            if (settings != null) {
                selectable = settings.isNavSelectable();
            }
        }

        /**
         * Rebinds every row so text colour, enabled state and flag follow the new value.
         */
        public void setSelectable(boolean select) {
            this.selectable = select;
            notifyDataSetChanged();
        }

        public void setOnItemClickListener(OnItemClickListener listener) {
            this.clickListener = listener;
        }

        @Override
        public VH onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.map_nav_selected_item_view, parent, false);

            return new VH(view);
        }

        @Override
        public void onBindViewHolder(final VH holder, final int pos) {
            final BaseNavItem item = getItem(pos);
            if (item == null) {
                return;
            }

            // The first row has no divider above it; every later row shows one.
            if (pos == 0) {
                holder.divider.setVisibility(View.GONE);
            } else {
                holder.divider.setVisibility(View.VISIBLE);
            }

            holder.iconView.setImageDrawable(item.getIcon());
            holder.nameView.setText(item.getLabel());
            // A row is clickable only if its app is installed and selection is on; if either is
            // false it takes the grey disabled branch.
            if (item.isInstalled() && selectable) {
                // 已安装地图应用
                holder.nameView.setTextColor(context.getResources().getColor(R.color.map_setting_item_text));
                holder.itemView.setEnabled(true);
                // The lambda captures pos as it was at bind time and passes it to the listener.
                holder.itemView.setOnClickListener(v -> onItemSelected(item, holder, pos, v));
                // With null settings no row is flagged, because there is no stored package to
                // match.
                if (settings != null && TextUtils.equals(item.getPkgName(), settings.getNavPackageName())) {
                    holder.selectedFlag.setVisibility(View.VISIBLE);
                    selectedView = holder.selectedFlag;
                } else {
                    holder.selectedFlag.setVisibility(View.GONE);
                }
            } else {
                // 未安装地图应用或不可选择
                holder.selectedFlag.setVisibility(View.GONE);
                holder.nameView.setTextColor(context.getResources().getColor(R.color.map_setting_item_gray));
                // A disabled row does not fire its click listener, even one left from an earlier
                // bind of this recycled holder.
                holder.itemView.setEnabled(false);
            }
        }

        private void onItemSelected(BaseNavItem navItem, VH holder, int pos, View view) {
            // Compares against the stored package, not the visible flag; since nothing here
            // updates the store, a row flagged by a click can be clicked again and is reported
            // again until the listener changes settings.
            if (settings != null && TextUtils.equals(navItem.getPkgName(), settings.getNavPackageName())) {
                return;
            }

            // Hides the previous flag first so that at most one flag shows among the rows bound
            // through this adapter.
            if (selectedView != null) {
                selectedView.setVisibility(View.GONE);
            }
            holder.selectedFlag.setVisibility(View.VISIBLE);
            selectedView = holder.selectedFlag;

            if (clickListener != null) {
                clickListener.onItemClick(navItem, pos);
            }
        }

        private BaseNavItem getItem(int pos) {
            // Returns null for positions past the end or for a null list, and onBindViewHolder
            // then leaves the row as it is.
            if (items == null || items.size() <= pos) {
                return null;
            }

            return items.get(pos);
        }

        @Override
        public int getItemCount() {
            // A null list gives zero rows, so nothing is bound.
            return items != null ? items.size() : 0;
        }

        /**
         * Looks up the four child views once per inflated row so binding avoids repeated
         * findViewById calls.
         */
        private static class VH extends RecyclerView.ViewHolder {

            private ImageView iconView;
            private TextView nameView;
            private ImageView selectedFlag;
            private View divider;

            public VH(View view) {
                super(view);

                iconView = view.findViewById(R.id.nav_icon);
                nameView = view.findViewById(R.id.nav_name);
                selectedFlag = view.findViewById(R.id.sel_flag_img);
                divider = view.findViewById(R.id.nav_divider);
            }
        }
    }

}
