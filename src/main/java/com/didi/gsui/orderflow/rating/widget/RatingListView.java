/*
 * Hosts a list of tag items inside an inflated layout and shows or hides a "down" indicator
 * depending on whether list content still lies below the visible area. The scroll listener set up
 * in initView does the check on every scroll callback, and setAdapter passes the adapter on to the
 * inner list once inflation has found it.
 */
package com.didi.gsui.orderflow.rating.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.didi.gsui.orderflow.rating.view.TagAdapter;
import com.didiglobal.driver.au.R;

public class RatingListView extends RelativeLayout {

    private ListView listView;
    private TagAdapter adapter;


    public RatingListView(Context context) {
        super(context);
        initView(context);
    }

    public RatingListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        // Inflating with attachToRoot true adds the layout to this view and returns this view, so
        // the lookups that follow search its children.
        View contentView = LayoutInflater.from(context).inflate(R.layout.one_rating_list_body, this, true);
        listView = (ListView) contentView.findViewById(R.id.main_list);

        final View downView = contentView.findViewById(R.id.down);
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {
            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibileItem, int visibeleItemCount, int totalItemCount) {
                // If fewer items are visible than exist, rows lie off screen and the indicator
                // stays visible; if all are visible, only a last row cut off at the bottom still
                // shows it.
                if (visibeleItemCount == totalItemCount) {
                    // Example: 4 of 4 items visible picks child index 3, the last row; a null
                    // child, with nothing laid out yet, leaves the indicator as it was.
                    View view = listView.getChildAt(visibeleItemCount -1);
                    if (view == null) {
                        return;
                    }

                    if (view.getBottom() > listView.getHeight()) {
                        downView.setVisibility(View.VISIBLE);
                    } else {
                        downView.setVisibility(View.GONE);
                    }

                } else {
                    downView.setVisibility(View.VISIBLE);
                }
            }
        });
    }


    public void setAdapter(TagAdapter adapter) {
        this.adapter = adapter;
        if (listView != null) {
            listView.setAdapter(adapter);
        }
    }
}
