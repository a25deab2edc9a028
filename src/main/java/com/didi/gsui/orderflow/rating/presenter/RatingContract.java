package com.didi.gsui.orderflow.rating.presenter;

import com.didi.gsui.orderflow.rating.RatingData;
import com.didi.gsui.orderflow.rating.entity.RatingSubmitInfo;

/** The rating page's presenter: loads the page's configuration and submits the rating. */
public interface RatingContract {
    void loadRating(RatingData ratingData);

    void submit(RatingData ratingData, RatingSubmitInfo submitInfo);
}
