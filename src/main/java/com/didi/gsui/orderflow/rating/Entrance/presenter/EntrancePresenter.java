/*
 * Presenter between the rating list and its data. It keeps the MultiRatingData set by the fragment
 * and pushes its order list to the view. An item tap becomes a RatingData for the chosen order,
 * and a returned rating is written back into the same OrderInfo before the list is refreshed.
 */
package com.didi.gsui.orderflow.rating.Entrance.presenter;

import android.content.Context;

import com.didi.gsui.orderflow.rating.Entrance.contract.EntranceListener;
import com.didi.gsui.orderflow.rating.Entrance.entity.MultiRatingData;
import com.didi.gsui.orderflow.rating.Entrance.entity.OrderInfo;
import com.didi.gsui.orderflow.rating.RatingData;
import com.didi.gsui.orderflow.rating.base.presenter.BaseEntrancePresenter;
import com.didi.gsui.orderflow.rating.entity.RatingInfo;
import com.didi.gsui.orderflow.rating.Entrance.view.contract.RatingEntranceView;

/**
 * EntrancePresenter
 */
public class EntrancePresenter extends BaseEntrancePresenter implements EntranceListener {


	private RatingEntranceView view = null;

	private MultiRatingData ratingData;

	@SuppressWarnings("unchecked")
	public EntrancePresenter(Context context, RatingEntranceView iview) {
		super(context, iview);
		this.view = iview;
	}

	@Override
	public void onItemClick(int position) {
		if (this.ratingData != null) {
			RatingData data = new RatingData();
			data.imei = ratingData.imei;
			data.dataType = ratingData.dataType;
			data.productLine = ratingData.productLine;
			data.ratingType = ratingData.ratingType;
			data.token = ratingData.token;
			data.orderId = ratingData.getOrders().get(position).orderId;

			boolean bCommented = ratingData.getOrders().get(position).isCommented;

			view.openRatingPage(data, bCommented, position);
		}

	}

	@Override
	public void onRatingResult(int position, RatingInfo ratingInfo) {
		if(ratingInfo != null){
			//用于Item评价后不跳转页面记录评分

			OrderInfo orderinfo=ratingData.getOrders().get(position);
			orderinfo.isCommented=ratingInfo.hasCommented();
			orderinfo.score=ratingInfo.score;

			view.setOrders(ratingData.getOrders());
		}
	}

	@Override
	public void setRatingData(MultiRatingData data) {
		// Stores the data and at once hands its orders to the view, which builds or updates its
		// adapter.
		ratingData = data;
		view.setOrders(ratingData.getOrders());
	}
}
