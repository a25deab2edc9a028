package com.didi.gsui.orderflow.rating.presenter;

import android.content.Context;

import com.didi.gsui.orderflow.rating.RatingData;
import com.didi.gsui.orderflow.rating.base.callback.ResultCallback;
import com.didi.gsui.orderflow.rating.entity.RatingInfo;
import com.didi.gsui.orderflow.rating.net.entity.RpcRating;
import com.didi.gsui.orderflow.rating.view.RatingContentView;

import java.io.IOException;

/**
 * The rating area's presenter: asks whether the order was rated (dHasCommented) and shows the
 * answer; without one the area shows an unrated order, so that the driver can rate it. Answers that
 * come while the screen is stopped are kept and shown on resume.
 */
public class RatingPresenterImpl implements RatingPresenter {
    private final Context context;
    private final RatingContentView view;
    private boolean stopped;
    private RatingInfo waiting;

    public RatingPresenterImpl(Context context, RatingContentView view) {
        this.context = context;
        this.view = view;
    }

    @Override
    public void loadRatingInfo(RatingData ratingData) {
        if (ratingData == null) {
            show(new RatingInfo());
            return;
        }
        RatingRequests.api(context).hasCommented(RatingRequests.params(ratingData), new ResultCallback<RpcRating>() {
            @Override
            public void onSuccess(RpcRating result) {
                show(result != null && result.getErrno() == 0 && result.data != null ? result.data : new RatingInfo());
            }

            @Override
            public void onFailure(IOException e) {
                show(new RatingInfo());
            }
        });
    }

    private void show(RatingInfo info) {
        if (stopped) {
            waiting = info;
            return;
        }
        view.showContent();
        view.showRatingInfo(info);
    }

    @Override
    public void onResume() {
        stopped = false;
        if (waiting != null) {
            RatingInfo info = waiting;
            waiting = null;
            show(info);
        }
    }

    @Override
    public void onStop() {
        stopped = true;
    }
}
