/*
 * Loads the dashboard configuration and exposes the result through two LiveData streams, one for
 * view state and one for a successful response. loadConfig first posts a loading state and empties
 * the expanded-id set, then calls IncomeCardApi. The listener posts the response and a message
 * state when errno is 0, a failed state for any other result, and an error state from onError. The
 * expanded-id set is handed out directly, so the view edits it in place until the next load clears
 * it.
 */
package com.didiglobal.driver.home.component.incomecard.subcompoent.dashboard;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.didi.gsui.orderflow.tripendv2.viewmodel.ViewState;
import com.didiglobal.driver.home.component.incomecard.IncomeCardApi;
import com.didiglobal.driver.home.component.incomecard.model.DashBoardConfigResponse;
import com.garvidor.didi.tnet.NBaseResponse;
import com.garvidor.didi.tnet.ResponseListener;

import java.util.LinkedHashSet;
import java.util.Set;

public final class DashBoardListViewModel extends ViewModel {
    private final MutableLiveData<ViewState> stateLiveData = new MutableLiveData<>();

    public final MutableLiveData<ViewState> getStateLiveData() {
        return stateLiveData;
    }

    private final MutableLiveData<DashBoardConfigResponse> configLiveData = new MutableLiveData<>();

    public final MutableLiveData<DashBoardConfigResponse> getConfigLiveData() {
        return configLiveData;
    }

    /**
     * LinkedHashSet keeps ids in insertion order and ignores duplicates.
     */
    private final Set<Integer> expandedIds = new LinkedHashSet<>();


    public final Set<Integer> getExpandedIds() {
        return expandedIds;
    }

    public final void loadConfig() {
        // LiveData.setValue must run on the main thread, so loadConfig has to be called there.
        stateLiveData.setValue(new ViewState.Loading2());
        expandedIds.clear();

        IncomeCardApi.INSTANCE.getDashBoardConfig(new ResponseListener<DashBoardConfigResponse>() {
            @Override
            public void onSuccess(String requestId, DashBoardConfigResponse response) {
                // Only an errno of exactly 0 counts as success. A null response or a null errno
                // goes to the failed branch, which passes -1 when the response itself is null.
                Integer errno = response != null ? response.getErrno() : null;
                if (errno != null && errno.intValue() == 0) {
                    configLiveData.setValue(response);
                    stateLiveData.setValue(new ViewState.MessageState());
                } else {
                    stateLiveData.setValue(new ViewState.Failed(response != null ? response.getErrno() : -1,
                            response != null ? response.getErrmsg() : null));
                }
            }

            @Override
            public void onError(String requestId, NBaseResponse response) {
                stateLiveData.setValue(new ViewState.ErrorState(response != null ? response.getErrmsg() : null));
            }
        });
    }
}
