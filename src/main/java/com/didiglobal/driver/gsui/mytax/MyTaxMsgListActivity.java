/*
 * Lists tax messages, acting as the MyTaxView for a MyTaxMsgListPresenter created in onCreate and
 * released in onDestroy. Loads start through presenter.onLoadSuccess: LOAD_INIT on creation,
 * LOAD_REFRESH on swipe, and LOAD_MORE when scrolling stops at the bottom. The presenter answers
 * through the view callbacks, which drive the loading dialog, refresh spinner, footer, error and
 * empty views, and an unread-message banner. The adapter exists only after getPageName creates it,
 * and message callbacks do nothing before then.
 */
package com.didiglobal.driver.gsui.mytax;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.didiglobal.driver.au.R;
import com.didiglobal.driver.core.app.base.RawActivity;
import com.didiglobal.driver.gsui.mytax.adapter.MyTaxMsgListAdapter;
import com.didiglobal.driver.gsui.mytax.contract.MyTaxPageCallback;
import com.didiglobal.driver.gsui.mytax.contract.MyTaxView;
import com.didiglobal.driver.gsui.mytax.entity.MyTaxMsgListModel;
import com.didiglobal.driver.gsui.mytax.view.AdaptiveSwipeRefreshLayout;
import com.didiglobal.driver.gsui.mytax.view.NetworkErrorView;
import com.didiglobal.ui.text.GlobalTextView;

import java.util.List;

public class MyTaxMsgListActivity extends RawActivity implements MyTaxView {

    /**
     * Built with this activity as both context and view; set to null in onDestroy after onLoadEnd.
     */
    private MyTaxPageCallback presenter;
    private LinearLayout emptyView;
    private NetworkErrorView errorView;
    private AdaptiveSwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private MyTaxMsgListAdapter adapter;

    private RelativeLayout notificationLayout;
    private GlobalTextView notificationText;
    private Button notificationCloseButton;
    /**
     * Once the close button is tapped this stays true, so showToast keeps the banner hidden even
     * when new text arrives.
     */
    private boolean notificationDismissed;

    /**
     * Mirrors the last setRefreshing value; while it is true, the scroll listener starts no
     * LOAD_MORE.
     */
    private boolean isLoadingMore;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_tax_msg_list);
        presenter = new MyTaxMsgListPresenter(this, this);
        // onLoadStart runs before the first LOAD_INIT request, and the views are looked up
        // afterwards in initViews.
        presenter.onLoadStart();
        presenter.onLoadSuccess(MyTaxMsgListPresenter.LOAD_INIT);
        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // onLoadEnd is called while the presenter reference is still set.
        presenter.onLoadEnd();
        presenter = null;
    }

    private void initViews() {
        notificationLayout = findViewById(R.id.rl_unread_my_tax_msg_notification);
        notificationText = findViewById(R.id.tv_unread_my_tax_msg_notification);
        notificationCloseButton = findViewById(R.id.button_unread_my_tax_msg_notification_close);
        notificationCloseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                notificationDismissed = true;
                notificationLayout.setVisibility(View.GONE);
            }
        });

        if (lightTitleBar != null) {
            lightTitleBar.setTitle(getString(R.string.GDriver_related_Message_reminder_QXwB));
        }
        errorView = findViewById(R.id.view_network_error);
        emptyView = findViewById(R.id.ll_empty_my_tax_msg_list_view);
        recyclerView = findViewById(R.id.recycler_view_my_tax_msg_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        refreshLayout = findViewById(R.id.swipe_refresh_layout_my_tax_msg_list);
        // A swipe requests LOAD_REFRESH, and showFooter(LOAD_REFRESH) later stops the spinner.
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (adapter != null && !adapter.isEmpty()) {
                    presenter.onLoadSuccess(MyTaxMsgListPresenter.LOAD_REFRESH);
                } else {
                    presenter.onLoadSuccess(MyTaxMsgListPresenter.LOAD_REFRESH);
                }
            }
        });

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // direction 1 checks whether the list can still scroll down
                boolean reachBottom = !recyclerView.canScrollVertically(1);
                // Acts only once scrolling has settled, the adapter exists, no load is flagged
                // through setRefreshing, and the list cannot scroll further down.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && adapter != null && !isLoadingMore && reachBottom) {
                    // hasMore serves as a pending flag: it is set true and the last item redrawn
                    // before LOAD_MORE, and showFooter(LOAD_MORE) clears it. A second stop at the
                    // bottom before then is therefore skipped.
                    if (refreshLayout.isInterceptingSwipe() && !adapter.hasMore) {
                        adapter.hasMore = true;
                        adapter.notifyItemChanged(adapter.getItemCount() - 1);
                        if (adapter.getMsg(adapter.getMsgCount() - 1) != null) {
                            presenter.onLoadSuccess(MyTaxMsgListPresenter.LOAD_MORE);
                        } else {
                            presenter.onLoadSuccess(MyTaxMsgListPresenter.LOAD_MORE);
                        }
                    }
                }
            }
        });

    }

    /**
     * Shows the loading dialog only for LOAD_INIT and ignores every other type.
     */
    @Override
    public void showUnreadCount(int type) {
        if (type == MyTaxMsgListPresenter.LOAD_INIT) {
            showLoadingDialog();
        }
    }

    /**
     * Ends each kind of load: LOAD_INIT hides the dialog, LOAD_REFRESH stops the spinner, and
     * LOAD_MORE clears hasMore so a further load-more can start.
     */
    @Override
    public void showFooter(int type) {
        if (type == MyTaxMsgListPresenter.LOAD_INIT) {
            hideLoadingDialog();
        } else if (type == MyTaxMsgListPresenter.LOAD_REFRESH) {
            refreshLayout.setRefreshing(false);
        } else if (type == MyTaxMsgListPresenter.LOAD_MORE) {
            if (adapter != null) {
                adapter.hasMore = false;
                adapter.notifyItemChanged(adapter.getItemCount() - 1);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * ERROR_ENABLE shows the error view with its content, ERROR_DISABLE hides it, and any other
     * value leaves it unchanged.
     */
    @Override
    public void showError(int type) {
        if (type == MyTaxMsgListPresenter.ERROR_ENABLE) {
            errorView.showContent();
            errorView.setVisibility(View.VISIBLE);
        } else if (type == MyTaxMsgListPresenter.ERROR_DISABLE) {
            errorView.setVisibility(View.GONE);
        }
    }

    /**
     * Creates and attaches the adapter once; later calls see an adapter already set and do
     * nothing, and calls made before initViews find recyclerView null.
     */
    @Override
    public void getPageName() {
        if (recyclerView != null && recyclerView.getAdapter() == null) {
            adapter = new MyTaxMsgListAdapter();
            recyclerView.setAdapter(adapter);
        }
    }

    @Override
    public void onMsgListLoaded(boolean isClearAll, List<MyTaxMsgListModel.MyTaxMsg> msgList) {
        MyTaxMsgListAdapter adapter = this.adapter;
        if (adapter != null) {
            int oldCount = adapter.getItemCount();
            adapter.addMessages(isClearAll, msgList);
            if (isClearAll) {
                adapter.notifyDataSetChanged();
            } else if (msgList != null) {
                adapter.notifyItemRangeInserted(oldCount - 1, msgList.size());
            }
        }
    }

    @Override
    public void onDismiss() {
        // The empty view shows when there is no adapter or the adapter has no messages.
        if (adapter != null && !adapter.isEmpty()) {
            emptyView.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showToast(String text) {
        // The banner stays hidden after the user dismisses it or when the text is null or empty;
        // otherwise it shows the text.
        if (notificationDismissed || TextUtils.isEmpty(text)) {
            notificationLayout.setVisibility(View.GONE);
        } else {
            notificationLayout.setVisibility(View.VISIBLE);
            notificationText.setText(text);
        }
    }

    @Override
    public void setRefreshing(boolean show) {
        // Only records the load-more state for the scroll listener; it does not touch the swipe
        // spinner.
        isLoadingMore = show;
    }

    @Override
    public boolean useLightTitleBar() {
        return true;
    }
}
