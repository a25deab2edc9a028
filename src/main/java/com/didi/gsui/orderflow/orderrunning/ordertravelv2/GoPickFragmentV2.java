/*
 * Hosts the go-to-pickup page and delegates its view work to a controller chosen from the current
 * order. The fragment creates a GoPickPresenter, inflates its layout, then picks a carpool,
 * multi-order or normal controller from mIsCarPool and gives it the root view and presenter. Key
 * events, view destruction and intents arriving through dispatchIntent go to the controller, and
 * hidden-state changes go to the presenter.
 */
package com.didi.gsui.orderflow.orderrunning.ordertravelv2;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.ViewModelProviders;

import com.didi.visibility.ViewHiddenListener;
import com.didi.gsui.main.singlemap.orderserving.OrderServingViewModel;
import com.didi.gsui.orderflow.orderrunning.ordertravelv2.basecontroller.CarpoolViewController;
import com.didi.gsui.orderflow.orderrunning.ordertravelv2.basecontroller.MultiOrderViewController;
import com.didi.gsui.orderflow.orderrunning.ordertravelv2.basecontroller.NormalViewController;
import com.didi.gsui.orderflow.orderrunning.ordertravelv2.basecontroller.ViewController2;
import com.didichuxing.driver.orderflow.OrderServingClient;
import com.didichuxing.driver.sdk.log.DriverLogger;
import com.didichuxing.driver.sdk.mvp.BaseFragment;
import com.didichuxing.driver.sdk.mvp.PresenterGroup;
import com.didiglobal.driver.au.R;
import com.didiglobal.driver.order.model.NOrderInfo;

public class GoPickFragmentV2 extends BaseFragment {
    private final String TAG = GoPickFragmentV2.class.getSimpleName();
    private boolean hidden = false;
    private ViewController2 viewController;

    @Override
    protected PresenterGroup createPresenter() {
        return releaseViews();
    }

    /**
     * Builds the presenter with the fragment's current context and no saved-state bundle.
     */
    protected GoPickPresenter releaseViews() {
        return new GoPickPresenter(getContext(), null);
    }

    @Override
    protected View createView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        if (layoutInflater == null) {
            return null;
        }
        // Inflated without a parent, so layout attributes on the root are not turned into
        // LayoutParams here.
        View inflate = layoutInflater.inflate(R.layout.gopick_fragment_layout, null);
        // The controller may be null when no order is being served, and every later forward checks
        // for that.
        this.viewController = createViewController();
        if (this.viewController != null) {
            this.viewController.onCreate(inflate, (GoPickPresenter) this.presenter);
        }
        DriverLogger.getInstance().logDebug(this.TAG, "mapopt-GoPickFragmentV2-onCreateViewImpl");
        return inflate;
    }

    @Override
    protected void onViewDestroyed() {
        super.onViewDestroyed();
        if (this.viewController != null) {
            DriverLogger.getInstance().logDebug(this.TAG, "mapopt-GOPICK-onDestroyViewImpl");
            this.viewController.onDestroy();
        }
    }

    @Override
    protected void onPageResume() {
        super.onPageResume();
        DriverLogger.getInstance().logDebug(this.TAG, "mapopt-GOPICK-onResumeImpl");
    }

    @Override
    protected void onPageHide() {
        super.onPageHide();
        DriverLogger.getInstance().logDebug(this.TAG, "mapopt-GOPICK-onPauseImpl");
    }

    @Override
    public void onHiddenChanged(boolean z) {
        super.onHiddenChanged(z);
        // The cast relies on createPresenter returning a GoPickPresenter, which implements
        // ViewHiddenListener.
        this.hidden = z;
        if (this.presenter != null) {
            ((ViewHiddenListener) this.presenter).onHiddenChanged(z);
        }
    }

    /**
     * mIsCarPool 2 selects the carpool controller, 4 the multi-order one, and any other value the
     * normal one. A failed or empty order lookup returns the current field, which is null on first
     * creation. The view model is taken from the parent fragment, so this fragment must be nested.
     */
    private ViewController2 createViewController() {
        NOrderInfo orderInfo;
        try {
            orderInfo = OrderServingClient.getCurrentServingOrder();
        } catch (Exception e) {
            e.printStackTrace();
            return this.viewController;
        }
        if (orderInfo == null) {
            return this.viewController;
        }
        OrderServingViewModel model = ViewModelProviders.of(getParentFragment()).get(OrderServingViewModel.class);
        if (orderInfo.mIsCarPool == 2) {
            DriverLogger.getInstance().logFile(this.TAG, "use CarPoolViewControllerV2");
            return new CarpoolViewController(getActivity(), model);
        }
        if (orderInfo.mIsCarPool == 4) {
            DriverLogger.getInstance().logFile(this.TAG, "use DeliveryViewControllerV2");
            return new MultiOrderViewController(getActivity(), model);
        }
        DriverLogger.getInstance().logFile(this.TAG, "use NormalViewControllerV2");
        return new NormalViewController(getActivity(), model);
    }

    @Override
    public boolean onKeyDown(int i, KeyEvent keyEvent) {
        // While a controller exists it alone decides whether the key is consumed.
        if (this.viewController != null) {
            return this.viewController.onKeyDown(i, keyEvent);
        }
        return super.onKeyDown(i, keyEvent);
    }

    /**
     * Called by GoPickPresenter's receiver for order-status and carpool broadcasts; the intent is
     * dropped when there is no controller.
     */
    public void dispatchIntent(Intent intent) {
        if (this.viewController != null) {
            this.viewController.onNewIntent(intent);
        }
    }

    public ViewController2 getViewController() {
        return this.viewController;
    }
}
