/*
 * Row view for an address list. It inflates a POI item layout into itself, then exposes setters
 * for the icon, title, address text and colour, an optional right-hand action icon and a click
 * handler. The right action icon and its divider start hidden and are shown or hidden together.
 * createDivider builds a separate coloured spacer view that the caller places between rows.
 */
package com.didi.map.sug.business.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.didi.map.sug.util.DisplayUtil;
import com.didiglobal.driver.au.R;

class SugCommonAddressItemView extends FrameLayout {
    private Context context;
    private ImageView iconView;
    private View itemView;
    private TextView titleText;
    private TextView addressText;
    private ImageView rightActionIcon;
    private View rightDivider;

    public SugCommonAddressItemView(Context context) {
        super(context);
        this.init(context);
    }

    private void init(Context context) {
        this.context = context;
        // The layout is inflated with this view as root, so the returned itemView is this view
        // itself and the click listener covers the whole row.
        this.itemView = LayoutInflater.from(context).inflate(R.layout.sug_search_poi_item_view, this);
        this.iconView = (ImageView) this.itemView.findViewById(R.id.search_poi_iv_icon);
        // The icon is forced to a 16dp square, whatever size the layout gives it.
        ViewGroup.LayoutParams layoutParams = this.iconView.getLayoutParams();
        layoutParams.height = DisplayUtil.dp2px(context, 16.0f);
        layoutParams.width = DisplayUtil.dp2px(context, 16.0f);
        this.iconView.setLayoutParams(layoutParams);
        this.titleText = (TextView) this.itemView.findViewById(R.id.search_poi_txt_name);
        this.addressText = (TextView) this.itemView.findViewById(R.id.search_poi_txt_address);
        this.rightActionIcon = (ImageView) this.itemView.findViewById(R.id.iv_item_right_action);
        this.rightDivider = this.itemView.findViewById(R.id.v_item_right_divider);
        this.setRightActionVisible(false);
    }

    void bind(int iconRes, String title, String address, int addressColor) {
        this.iconView.setImageResource(iconRes);
        this.titleText.setText(title);
        this.addressText.setText(address);
        // addressColor is a colour value passed straight to setTextColor, not a resource ID.
        this.addressText.setTextColor(addressColor);
    }

    View createDivider(int color) {
        View view = new View(this.context);
        // A full-width spacer, 12dp high, laid out with AbsListView params.
        view.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, DisplayUtil.dp2px(this.context, 12.0f)));
        view.setBackgroundColor(color);
        return view;
    }

    boolean isRightActionVisible() {
        // INVISIBLE counts as hidden.
        return this.rightActionIcon.getVisibility() == View.VISIBLE;
    }

    void setItemClickListener(View.OnClickListener onClickListener) {
        this.itemView.setOnClickListener(onClickListener);
    }

    /**
     * Sets only the image and the listener; the icon stays hidden until
     * setRightActionVisible(true) is called.
     */
    void setRightActionIcon(int iconRes, View.OnClickListener onClickListener) {
        this.rightActionIcon.setImageResource(iconRes);
        this.rightActionIcon.setOnClickListener(onClickListener);
    }

    void setRightActionVisible(boolean visible) {
        if (visible) {
            this.rightActionIcon.setVisibility(VISIBLE);
            this.rightDivider.setVisibility(VISIBLE);
            return;
        }
        // INVISIBLE rather than GONE keeps the space of both views in the layout.
        this.rightActionIcon.setVisibility(INVISIBLE);
        this.rightDivider.setVisibility(INVISIBLE);
    }
}
