package com.didi.gsui.orderflow.rating.presenter;

import com.didi.gsui.orderflow.rating.RatingData;

/** The rating area's presenter: loads whether and how the order was rated. */
public interface RatingPresenter {
    void loadRatingInfo(RatingData ratingData);

    void onResume();

    void onStop();
}
