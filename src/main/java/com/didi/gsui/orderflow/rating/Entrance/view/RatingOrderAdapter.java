/*
 * BaseAdapter that draws one row per OrderInfo: avatar, phone, either stars with the saved score
 * or a prompt to rate, a blacklist section for rated orders, and start and end addresses for some
 * order types. Rows reuse convertView through a ViewHolder kept in the tag, and bindItem sets each
 * toggled view on every bind so reused rows do not keep another order's state. A row tap reports
 * its position to the EntranceListener. setOrders swaps the list, after which the caller calls
 * notifyDataSetChanged.
 */
package com.didi.gsui.orderflow.rating.Entrance.view;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.didi.gsui.orderflow.rating.Entrance.contract.EntranceListener;
import com.didi.gsui.orderflow.rating.Entrance.entity.OrderInfo;
import com.didi.gsui.orderflow.rating.RatingData;
import com.didi.gsui.orderflow.rating.RatingState;
import com.didi.gsui.orderflow.rating.view.BlackPassengerView;
import com.didi.gsui.orderflow.rating.widget.TouchStarView;
import com.didi.ui.DidiTextView;
import com.didiglobal.driver.au.R;

import java.util.List;

public class RatingOrderAdapter extends BaseAdapter {

	List<OrderInfo> orders;
	Context context;
	LayoutInflater inflater;
	private EntranceListener listener;

	public RatingOrderAdapter(List<OrderInfo> orders, Context context, EntranceListener listener) {
		this.orders = orders;
		this.context = context;
		inflater = LayoutInflater.from(context);
		this.listener = listener;

	}

	@Override
	public int getCount() {
		// A null list shows no rows.
		if(orders == null) {
			return 0;
		} else {
			return orders.size();
		}
	}

	@Override
	public Object getItem(int position) {
		if(orders == null) {
			return null;
		} else {
			return orders.get(position);
		}
	}

	@Override
	public long getItemId(int position) {
		// The row id is simply the position.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder = null;
		if(convertView == null) {
			// Inflated without a parent, so the item root's layout params from XML are not
			// applied.
			convertView = inflater.inflate(R.layout.one_rating_order_list_item, null);
			holder = new ViewHolder();
			holder.rowLayout = convertView.findViewById(R.id.rating_passenger_layout);
			holder.avatarView = (ImageView)convertView.findViewById(R.id.iv_user_head);
			holder.phoneText = (TextView)convertView.findViewById(R.id.tv_user_phone);
			holder.goRatingText = (TextView)convertView.findViewById(R.id.tv_go_rating);
			holder.starView = (TouchStarView)convertView.findViewById(R.id.start_view_select);
			holder.addressLayout = convertView.findViewById(R.id.rating_address_layout);
			holder.addressStartText = convertView.findViewById(R.id.rating_address_start);
			holder.addressEndText = convertView.findViewById(R.id.rating_address_end);

			holder.blackLine = convertView.findViewById(R.id.black_passenger_line);
			holder.blackPassengerView = convertView.findViewById(R.id.black_passenger_view);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder)convertView.getTag();
		}

		bindItem(holder, position);
		return convertView;
	}

	/**
	 * Child views looked up once per inflated row and kept in the row's tag.
	 */
	class ViewHolder {
		public View rowLayout;
		public ImageView avatarView;
		public TextView phoneText;
		public TextView goRatingText;
		public TouchStarView starView;
		public View addressLayout;
		public DidiTextView addressStartText;
		public DidiTextView addressEndText;

		/* 黑名单相关view*/
		View blackLine;
		BlackPassengerView blackPassengerView;
	}

	/**
	 * Replaces only the list reference; RatingEntranceFragment.setOrders follows it with
	 * notifyDataSetChanged.
	 */
	public void setOrders(List<OrderInfo> orders) {
		this.orders = orders;
	}

	private void bindItem(final ViewHolder holder, final int position) {
		// Null entries are skipped without binding.
		OrderInfo mOrder = orders.get(position);
		if(mOrder == null) {
			return;
		}

		// Both rating widgets are hidden first, then exactly one is shown below.
		holder.starView.setVisibility(View.GONE);
		holder.goRatingText.setVisibility(View.GONE);

		boolean isDestroyed = false;
		// Glide.with throws for a destroyed activity, so the load is skipped then; isDestroyed
		// exists only from JELLY_BEAN_MR1, so older versions always try, and any load exception is
		// swallowed.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
			if (context instanceof Activity && ((Activity) context).isDestroyed()) {
				isDestroyed = true;
			}
		}

		if (!isDestroyed) {
			try {
				Glide.with(context)
						.load(mOrder.heardUrl)
						.placeholder(R.drawable.one_rating_default_user_icon)
						.dontAnimate()
						.into(holder.avatarView);

			} catch (Exception e) {
			}
		}

		holder.phoneText.setText(mOrder.phone);

		// Commented orders show stars with their score; others show the go-rating prompt.
		if(mOrder.isCommented) {
			holder.starView.setVisibility(View.VISIBLE);
			holder.starView.setRating(mOrder.score);
		} else {
			holder.goRatingText.setVisibility(View.VISIBLE);
		}

        // 处理黑名单
        if (!mOrder.isCommented && !RatingState.isRated(mOrder.orderId)) {
            // Hidden only when the order is neither commented nor marked rated in RatingState;
            // otherwise the branch below shows it with a RatingData holding just the order id.
            holder.blackLine.setVisibility(View.GONE);
            holder.blackPassengerView.setVisibility(View.GONE);
        } else {
            RatingData ratingData = new RatingData();
            ratingData.orderId = mOrder.orderId;

            holder.blackPassengerView.update(false, ratingData, false);
            holder.blackPassengerView.setVisibility(View.VISIBLE);
            holder.blackLine.setVisibility(View.VISIBLE);
        }

		// 订单类型为1或2时显示起终点地址
		if (mOrder.orderType == 1 || mOrder.orderType == 2) {
			holder.addressStartText.setText(mOrder.mAddressStart);
			holder.addressEndText.setText(mOrder.mAddressEnd);
			holder.addressLayout.setVisibility(View.VISIBLE);
		} else {
			holder.addressLayout.setVisibility(View.GONE);
		}


		// A new listener is set on each bind and captures this position, so a recycled row reports
		// the row it now shows.
		holder.rowLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onItemClick(position);
				}
			}
		});
	}
}
