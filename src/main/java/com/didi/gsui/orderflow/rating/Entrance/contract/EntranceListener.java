/*
 * Callbacks from the rating list view to its presenter: item tap, initial data, and a rating
 * result written back by position.
 */
package com.didi.gsui.orderflow.rating.Entrance.contract;

import com.didi.gsui.orderflow.rating.Entrance.entity.MultiRatingData;
import com.didi.gsui.orderflow.rating.entity.RatingInfo;

/**
 * Entrance的P层接口
 */
public interface EntranceListener {
	void onItemClick(int position);

	void setRatingData(MultiRatingData data);

	void onRatingResult(int position, RatingInfo ratingInfo);
}
