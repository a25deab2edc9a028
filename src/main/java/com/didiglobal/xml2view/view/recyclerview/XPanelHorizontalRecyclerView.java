package com.didiglobal.xml2view.view.recyclerview;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/** A card's horizontally scrolling list; it takes no padding from the card's attributes. */
public class XPanelHorizontalRecyclerView extends RecyclerView {

    public XPanelHorizontalRecyclerView(Context context) {
        super(context);
        setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
    }
}
