package com.didi.consume.phone.view.contract;

import com.didi.consume.phone.model.CsOperatorListResp;

/** The operator list page and what it asks of its presenter. */
public interface OperatorListContract {

    interface OperatorListView {
        void showOperatorList(CsOperatorListResp response);

        void onRequestFailed();
    }

    interface OperatorListActions {
        void reportOrderType(int orderType);

        void loadOperatorList(int orderType, String countryId, String amount);
    }
}
