/*
 * Fragment that shows the rating order list. Its MultiRatingData comes from the "MultiData"
 * argument; the presenter created in onViewCreated receives it and calls back into setOrders to
 * build the adapter. A tap goes to the presenter, which calls openRatingPage. Unrated orders open
 * RatingActivity for a result with request code 2, and a result code of 100 carrying evaluateData
 * and orderNum lets the presenter update that row without reloading. A header view can be set
 * before or after the list exists.
 */
package com.didi.gsui.orderflow.rating.Entrance.view;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.didi.gsui.orderflow.rating.Entrance.contract.EntranceListener;
import com.didi.gsui.orderflow.rating.Entrance.entity.MultiRatingData;
import com.didi.gsui.orderflow.rating.Entrance.entity.OrderInfo;
import com.didi.gsui.orderflow.rating.Entrance.presenter.EntrancePresenter;
import com.didi.gsui.orderflow.rating.Entrance.view.contract.RatingEntranceView;
import com.didi.gsui.orderflow.rating.RatingData;
import com.didi.gsui.orderflow.rating.RatingEntrance;
import com.didi.gsui.orderflow.rating.RatingState;
import com.didi.gsui.orderflow.rating.config.RatingConfig;
import com.didi.gsui.orderflow.rating.base.view.BaseFragment;
import com.didi.gsui.orderflow.rating.entity.RatingInfo;
import com.didi.gsui.orderflow.rating.view.RatingActivity;
import com.didi.gsui.orderflow.rating.view.RatingDetailsActivity;
import com.didichuxing.driver.sdk.lang.LanguageManager;
import com.didiglobal.driver.au.R;
import com.didiglobal.driver.core.support.util.OmegaEventReporter;
import com.didiglobal.driver.util.TextUtil;

import java.io.Serializable;
import java.util.List;

public class RatingEntranceFragment extends BaseFragment<EntrancePresenter> implements RatingEntranceView {

    private ListView listView;
    private RatingOrderAdapter adapter;
    /**
     * Created in onViewCreated and also handed to the adapter as its item click listener.
     */
    private EntranceListener presenter;
    /**
     * Run in onCreateView once the layout is inflated.
     */
    private RatingEntrance.Callback callback = null;
    private MultiRatingData ratingData; // 订单list

    // 评价列表头部
    private View headerView = null;

    public RatingEntranceFragment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.one_rating_entrance_fragment, container, false);
        listView = rootView.findViewById(R.id.lv_ragings);
        // Drops any adapter from an earlier view, so setOrders builds a fresh one for this new
        // ListView.
        adapter = null;
        // The callback runs before onViewCreated, so the list exists but has no adapter or header
        // yet.
        if (callback != null) {
            callback.callback();
        }
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        LanguageManager languageManager = LanguageManager.getInstance();
        RatingConfig.language = languageManager.getCurrentLanguage();
        // Adds a header that setHeaderView stored before the list existed; the count check keeps
        // it from being added twice.
        if (headerView != null && listView.getHeaderViewsCount() == 0) {
            listView.addHeaderView(headerView);
        }
        // A new presenter is created with each view, and setRatingData pushes the orders back
        // through setOrders.
        presenter = createPresenter();
        ((EntrancePresenter) presenter).setRatingData(getRatingData());
    }

    public EntrancePresenter createPresenter() {
        return new EntrancePresenter(getActivity(), this);
    }

    public void setCallback(RatingEntrance.Callback callback) {
        this.callback = callback;
    }

    public View getListView() {
        return listView;
    }

    private MultiRatingData getRatingData() {
        // Reads the "MultiData" argument once and caches it; stays null when no arguments were
        // set.
        if (ratingData == null) {
            // 加载评价列表需要的数据的初始化数据
            Bundle bundle = getArguments();
            if (bundle != null) {
                ratingData = (MultiRatingData) bundle.getSerializable("MultiData");
            }
        }
        return ratingData;
    }

    @Override
    public void setOrders(List<OrderInfo> orders) {
        // The first call creates the adapter with the presenter as click listener; later calls
        // swap the list and refresh.
        if (adapter == null) {
            adapter = new RatingOrderAdapter(orders, getActivity(), presenter);
            listView.setAdapter(adapter);
        } else {
            adapter.setOrders(orders);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        String currentOrderId = RatingState.getCurrentOrderId();
        // When a current order id is set in RatingState, rows are redrawn so the adapter re-reads
        // RatingState.isRated for the blacklist section.
        if (adapter != null && !TextUtil.isBlank(currentOrderId)) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void openRatingPage(RatingData data, boolean bCommented, int position) {
        if (data == null) {
            return;
        }

        OmegaEventReporter.reportEndServiceEvaluateClick();

        Intent intent = new Intent();
        // Commented orders open the details page without expecting a result; others open
        // RatingActivity with score 0 and the row position as orderNum, expecting request code 2
        // back.
        if (bCommented) {
            intent.setClass(getActivity(), RatingDetailsActivity.class);
            intent.putExtra("evaluateData", data);
            startActivity(intent);
        } else {
            intent.putExtra("evaluateData", data);
            intent.putExtra("evaluateScore", 0);
            intent.putExtra("orderNum", position);
            intent.setClass(getActivity(), RatingActivity.class);
            //返回resultCode ＝ 100　用于不跳转页面刷新列表
            startActivityForResult(intent, 2);
            // The custom enter and exit animations apply only to the rating page.
            getActivity().overridePendingTransition(R.anim.one_rating_enter_activity,
                    R.anim.one_rating_exit_activity);
        }
    }

    // 评价列表头部
    public void setHeaderView(View v) {
        // Ignores null. Above JELLY_BEAN_MR2 the old header is removed before the new one is
        // added; at or below it, no header is added once the list has an adapter, since those
        // versions reject addHeaderView after setAdapter. Removal errors are only printed, and the
        // view is stored in every case so onViewCreated can add it to a later list.
        if (v != null) {
            int version = Build.VERSION.SDK_INT;
            try {
                if (headerView != null && version > Build.VERSION_CODES.JELLY_BEAN_MR2) {
                    listView.removeHeaderView(headerView);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (listView != null) {
                if (version <= Build.VERSION_CODES.JELLY_BEAN_MR2 && listView.getAdapter() != null) {

                } else {
                    listView.addHeaderView(v);
                }
            }
            headerView = v;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 2 with result code 100 is handled. orderNum defaults to -1, so a
        // missing position is ignored, as is an evaluateData extra that is not a RatingInfo.
        if (requestCode == 2 && resultCode == 100) {
            Serializable ratingInfoObj = data.getSerializableExtra("evaluateData");
            int position = data.getIntExtra("orderNum", -1);

            if (ratingInfoObj instanceof RatingInfo) {
                RatingInfo ratingInfo = (RatingInfo) ratingInfoObj;
                if (position != -1 && ratingInfo != null) {
                    presenter.onRatingResult(position, ratingInfo);
                }
            }
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Removes any item click listener from the list when the fragment detaches.
        if (listView != null) {
            listView.setOnItemClickListener(null);
        }
    }

}
