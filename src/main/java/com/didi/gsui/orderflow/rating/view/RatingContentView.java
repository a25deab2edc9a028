/*
 * Contract for a rating view that can show loaded rating info and reveal its content area once it
 * is ready.
 */
package com.didi.gsui.orderflow.rating.view;

import com.didi.gsui.orderflow.rating.base.view.RatingBaseView;
import com.didi.gsui.orderflow.rating.entity.RatingInfo;

/**
 * 包含好评标签的视图
 */
public interface RatingContentView extends RatingBaseView {

    // 展示评论信息
    void showRatingInfo(RatingInfo ratingInfo);

    @Override
    void showContent();

}
