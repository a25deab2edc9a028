/*
 * Sends the order fields from RatingRequests.params to the rating service and routes each reply to
 * the page view. loadRating hands the config's data to showConfig, and submit adds the driver's
 * score, tags and text and hands the resulting RatingInfo to showRatingInfo. In both callbacks a
 * null reply, a non-zero errno or an IOException goes to fail, so the view gets nothing in those
 * cases. Null arguments return before any request is made, and no toast is shown for them.
 */
package com.didi.gsui.orderflow.rating.presenter;

import android.content.Context;
import android.widget.Toast;

import com.didi.gsui.orderflow.rating.RatingData;
import com.didi.gsui.orderflow.rating.base.callback.ResultCallback;
import com.didi.gsui.orderflow.rating.entity.RatingInfo;
import com.didi.gsui.orderflow.rating.entity.RatingSubmitInfo;
import com.didi.gsui.orderflow.rating.net.entity.RpcRating;
import com.didi.gsui.orderflow.rating.net.entity.RpcRatingConfig;
import com.didi.gsui.orderflow.rating.view.RatingPageView;
import com.didiglobal.driver.au.R;

import java.io.IOException;
import java.util.HashMap;

/**
 * The rating page's presenter: asks for the scores and tags (dGetCommentTag) and sends the rating
 * (dComment). A reply with errno 0 is shown; a failure or another errno is told in a toast and the
 * page stays as it is.
 */
public class RatingPresenter2 implements RatingContract {
    private final Context context;
    private final RatingPageView view;

    public RatingPresenter2(Context context, RatingPageView view) {
        this.context = context;
        this.view = view;
    }

    @Override
    public void loadRating(RatingData ratingData) {
        // Null data sends nothing and shows no toast, so the page keeps its current state.
        if (ratingData == null) {
            return;
        }
        RatingRequests.api(context).getCommentTags(RatingRequests.params(ratingData), new ResultCallback<RpcRatingConfig>() {
            @Override
            public void onSuccess(RpcRatingConfig result) {
                if (result != null && result.getErrno() == 0) {
                    view.showConfig(result.data);
                } else {
                    fail();
                }
            }

            @Override
            public void onFailure(IOException e) {
                fail();
            }
        });
    }

    @Override
    public void submit(RatingData ratingData, RatingSubmitInfo submitInfo) {
        if (ratingData == null || submitInfo == null) {
            return;
        }
        // params builds a new map on each call, so the three submit fields added here stay out of
        // other requests.
        HashMap<String, Object> params = RatingRequests.params(ratingData);
        params.put("score", submitInfo.score);
        params.put("tag_ids", submitInfo.tagsToJson());
        params.put("content", submitInfo.content);
        RatingRequests.api(context).submitComment(params, new ResultCallback<RpcRating>() {
            @Override
            public void onSuccess(RpcRating result) {
                if (result == null || result.getErrno() != 0) {
                    fail();
                    return;
                }
                // With errno 0 but no data, the page still shows the rating as it was sent. For
                // example, score 4 and content "clean car" become a RatingInfo with score 4, that
                // content and isCommented 1.
                RatingInfo info = result.data != null ? result.data : new RatingInfo();
                if (result.data == null) {
                    info.score = submitInfo.score;
                    info.content = submitInfo.content;
                    info.isCommented = 1;
                }
                view.showRatingInfo(info);
            }

            @Override
            public void onFailure(IOException e) {
                fail();
            }
        });
    }

    private void fail() {
        Toast.makeText(context, R.string.one_rating_request_failed, Toast.LENGTH_SHORT).show();
    }
}
