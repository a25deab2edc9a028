/*
 * Contract for a rating page view that shows loaded rating info and the configured texts.
 */
package com.didi.gsui.orderflow.rating.view;

import com.didi.gsui.orderflow.rating.base.view.RatingBaseView;
import com.didi.gsui.orderflow.rating.entity.RatingConfigInfo;
import com.didi.gsui.orderflow.rating.entity.RatingInfo;

public interface RatingPageView extends RatingBaseView {

    // 展示评论信息
    void showRatingInfo(RatingInfo ratingInfo);

    // 展示配置文案
    void showConfig(RatingConfigInfo ratingConfigInfo);
}
