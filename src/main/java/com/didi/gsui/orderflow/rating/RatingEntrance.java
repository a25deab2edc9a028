/*
 * Contract for embedding the rating list: show puts it into a container with its data; a header, a
 * view-created callback and the list view are exposed.
 */
package com.didi.gsui.orderflow.rating;

import android.view.View;

import androidx.fragment.app.FragmentManager;

import com.didi.gsui.orderflow.rating.Entrance.entity.MultiRatingData;

public interface RatingEntrance {

    public void show(FragmentManager fm, int idContainer, MultiRatingData rateData);

    public void setHeaderView(View v);

    View getView();

    public interface Callback {
        void callback();
    }

    public void setCallback(Callback callback);
}
