/*
 * Displays navigation apps in a vertical RecyclerView inflated into this FrameLayout. showList
 * builds a fresh adapter for each list, passing the optional recommended name and a flag for the
 * local Google hint, and hands it the click listener held by the view. setOnItemClickListener
 * stores the listener so it survives later showList calls, and also updates the current adapter.
 * Each bound row shows the icon, a label, a recommendation badge, an optional description and a
 * divider, and forwards taps with the item and its position.
 */
package com.didi.map.nav.list.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.didi.map.common.apollo.ApolloFlags;
import com.didi.map.common.utils.PackageUtils;
import com.didi.map.navitem.BaseNavItem;
import com.didiglobal.driver.au.R;

import java.util.List;

public class NavListView extends FrameLayout {

    private RecyclerView recyclerView;
    /**
     * Null until the first showList call; it is replaced, not updated, on each later call.
     */
    private NavListAdapter adapter;
    /**
     * Kept on the view so that an adapter created after the listener was set still receives it.
     */
    private OnItemClickListener itemClickListener;

    public NavListView(@NonNull Context context) {
        this(context, null);
    }

    public NavListView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initRecyclerView();
    }

    private void initRecyclerView() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        View view = inflater.inflate(R.layout.map_nav_list_view, this);
        recyclerView = view.findViewById(R.id.list_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
    }

    /**
     * An empty or null recommend leaves the highlight unset, so no row shows the badge; the stored
     * listener is reapplied because the adapter is new.
     */
    public void showList(List<BaseNavItem> items, String recommend, boolean showLocalGoogleTip) {
        adapter = new NavListAdapter(getContext(), items, showLocalGoogleTip);
        if (!TextUtils.isEmpty(recommend)) {
            adapter.setHighlightedName(recommend);
        }
        adapter.setItemClickListener(itemClickListener);
        recyclerView.setAdapter(adapter);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        itemClickListener = listener;
        // Before the first showList there is no adapter, and the stored listener is applied when
        // one is created.
        if (adapter != null) {
            adapter.setItemClickListener(listener);
        }
    }

    /**
     * Holds the list by reference, so changes made to it elsewhere only appear after a rebind.
     */
    private static class NavListAdapter extends RecyclerView.Adapter<NavListAdapter.VH> {

        private final Context context;
        private final List<BaseNavItem> items;
        private final boolean showLocalGoogleHint;
        private String highlightedName;
        private OnItemClickListener itemClickListener;

        public NavListAdapter(Context context, List<BaseNavItem> items, boolean showLocalGoogleHint) {
            this.context = context;
            this.items = items;
            this.showLocalGoogleHint = showLocalGoogleHint;
        }

        public void setItemClickListener(OnItemClickListener listener) {
            itemClickListener = listener;
        }

        public void setHighlightedName(String name) {
            highlightedName = name;
        }

        @NonNull
        @Override
        public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            View view = inflater.inflate(R.layout.map_nav_item_view, parent, false);
            return new VH(view);
        }

        @Override
        public void onBindViewHolder(@NonNull VH holder, int position) {
            // The position is captured in a final local so the click handler created below reports
            // the row it was bound for.
            final int index = position;
            final BaseNavItem item = getItem(position);
            // getItem returns null when the list is null or shorter than the position, and the row
            // is then left as it was.
            if (item == null) {
                return;
            }
            
            // Visibility is set in both branches because holders are recycled; the first row has
            // no divider above it.
            if (position == 0) {
                holder.dividerView.setVisibility(GONE);
            } else {
                holder.dividerView.setVisibility(VISIBLE);
            }

            holder.iconView.setImageDrawable(item.getIcon());

            // The badge needs all three: a non-empty highlight, an installed app, and a nav type
            // equal to the highlight; otherwise it is hidden.
            if (!TextUtils.isEmpty(highlightedName) && item.isInstalled()) {
                if (TextUtils.equals(item.getNavType(), highlightedName)) {
                    holder.recommendView.setVisibility(VISIBLE);
                } else {
                    holder.recommendView.setVisibility(GONE);
                }
            } else {
                holder.recommendView.setVisibility(GONE);
            }

            if (item.isInstalled()) {
                holder.nameView.setText(item.getLabel());
                holder.nameView.setTextColor(ContextCompat.getColor(context, R.color.map_setting_item_text));
            } else {
                String desc = context.getString(R.string.map_setting_nav_not_install);
                // The "%s_%s" format joins the label and the not-installed text with an
                // underscore.
                holder.nameView.setText(String.format("%s_%s", item.getLabel(), desc));
                holder.nameView.setTextColor(ContextCompat.getColor(context, R.color.map_setting_item_gray));
            }
            
            holder.itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(item, index);
                    }
                }
            });

            // The else branch resets the description to GONE on recycled holders; the local Google
            // block below only ever turns it on, so without this reset old text would remain.
            if (ApolloFlags.isYandexCallAllowed()
                    && "ru.yandex.yandexnavi".equals(item.getPkgName())) {
                // The installed Yandex navigator version code is inserted as text into a formatted
                // string resource.
                int versionCode = PackageUtils.getYandexNaviVersionCode(context);
                holder.descView.setVisibility(VISIBLE);
                holder.descView.setText(String.format(context.getString(R.string.GDriver_yandex2_Number_of_tJxg), String.valueOf(versionCode)));
            } else {
                holder.descView.setVisibility(GONE);
            }

            // Runs after the Yandex block and matches a different package name, so at most one of
            // the two fills the description.
            if (showLocalGoogleHint
                    && "local_google".equals(item.getPkgName())) {
                holder.descView.setVisibility(VISIBLE);
                holder.descView.setText(R.string.GDriver_route_Passengers_have_Zlmw);
            }
        }

        @Nullable
        private BaseNavItem getItem(int position) {
            // A size check alone guards the lookup, and null comes back for a null list or a
            // position past the end.
            if (items != null && items.size() > position) {
                return items.get(position);
            }
            return null;
        }

        @Override
        public int getItemCount() {
            // A null list counts as zero rows rather than failing.
            if (items != null) {
                return items.size();
            }
            return 0;
        }

        /**
         * Looks up the row's child views once per holder so binding avoids repeated findViewById
         * calls.
         */
        private static class VH extends RecyclerView.ViewHolder {

            private ImageView iconView;
            private TextView nameView, descView;
            private TextView recommendView;
            private View dividerView;

            public VH(@NonNull View itemView) {
                super(itemView);
                iconView = itemView.findViewById(R.id.nav_icon);
                nameView = itemView.findViewById(R.id.nav_name);
                descView = itemView.findViewById(R.id.nav_desc);
                recommendView = itemView.findViewById(R.id.nav_recommend);
                dividerView = itemView.findViewById(R.id.nav_divider);
            }
        }
    }

    public interface OnItemClickListener {
        void onItemClick(BaseNavItem item, int position);
    }
}
