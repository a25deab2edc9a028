/*
 * Presenter contract that adds page display, error, loading, refresh and lifecycle handling on top
 * of the OrderView rendering contract.
 */
package com.didiglobal.biz.broadorder.view.order.page;

import com.didiglobal.biz.broadorder.view.order.render.OrderView;

public interface OrderPresenter extends OrderView {
    
    void show();
    
    void showError(String errMsg);
    
    void setLoading(boolean isLoading);

    void hide();

    void onRefresh();

    void onPause();

    void onResume();

    void onDestroy();
}
