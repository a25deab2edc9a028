/*
 * Fragment for the rating area of an order's rating page. It inflates its layout and creates a
 * presenter, passing itself as the view. On a fresh start it reads RatingData from the
 * "evaluateData" argument and asks the presenter to load it. After recreation it instead redraws
 * the RatingInfo and RatingData saved in the bundle, with no new load. If the info holds no
 * comment yet, tapping a star opens RatingActivity, and a result with code 100 that carries a
 * RatingInfo is shown in place.
 */
package com.didi.gsui.orderflow.rating.view;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.didi.gsui.orderflow.rating.RatingData;
import com.didi.gsui.orderflow.rating.base.view.BaseFragment;
import com.didi.gsui.orderflow.rating.entity.RatingInfo;
import com.didi.gsui.orderflow.rating.presenter.RatingPresenter;
import com.didi.gsui.orderflow.rating.presenter.RatingPresenterImpl;
import com.didi.gsui.orderflow.rating.widget.RatingProgressView;
import com.didi.gsui.orderflow.rating.widget.TouchStarView;
import com.didiglobal.driver.au.R;
import com.didiglobal.driver.util.CollectionUtils;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 评价页评价区域
 */
public class RatingFragment extends BaseFragment<RatingPresenter> implements RatingContentView {
    /**
     * Holds the title; showRatingInfo hides the whole container when the title is empty.
     */
    private ViewGroup anonymousContainer;
    private TextView titleView;
    private BlackPassengerView blackPassengerView;
    private TouchStarView starView;
    private TextView hintView;
    private LinearLayout tagsContainer;
    private TextView contentView;

    /**
     * showContent hides this view and shows contentContainer, swapping the loading state for the
     * content.
     */
    private RatingProgressView progressView;
    private ViewGroup contentContainer;

    /**
     * Read lazily from the arguments by getRatingData, or from the saved bundle; it can stay null
     * when no argument was given.
     */
    private RatingData ratingData = null;
    /**
     * Last info passed to showRatingInfo, kept so onSaveInstanceState can store it.
     */
    private RatingInfo ratingInfo = null;

    /**
     * Set in onViewCreated, which the fragment lifecycle runs before onResume and onStop use it.
     */
    private RatingPresenter presenter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment's container adds the returned view itself.
        View baseView = inflater.inflate(R.layout.one_rating_fragment_layout, container, false);
        anonymousContainer = (ViewGroup) baseView.findViewById(R.id.evaluate_anonymous);
        titleView = (TextView) baseView.findViewById(R.id.title);
        blackPassengerView = (BlackPassengerView) baseView.findViewById(R.id.black_passenger_view);
        starView = (TouchStarView) baseView.findViewById(R.id.evaluate_score_select);
        hintView = (TextView) baseView.findViewById(R.id.evaluate_show_hint);
        tagsContainer = (LinearLayout) baseView.findViewById(R.id.tags_container);
        contentView = (TextView) baseView.findViewById(R.id.evaluate_content);

        progressView = baseView.findViewById(R.id.evaluate_progress);
        contentContainer = baseView.findViewById(R.id.content_container);
        return baseView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The presenter is created on both paths, so the lifecycle forwards below always find it.
        presenter = createPresenter();

        if (savedInstanceState == null) {
            // The return value is unused; the call fills the ratingData field, which may still be
            // null when there are no arguments.
            getRatingData();

            presenter.loadRatingInfo(ratingData);
        } else {
            // The restored path redraws from the bundle and does not call loadRatingInfo.
            restoreState(savedInstanceState);
        }
    }

    /**
     * Each call builds a new presenter; onViewCreated stores the one it gets in the presenter
     * field.
     */
    public RatingPresenter createPresenter() {
        return new RatingPresenterImpl(getActivity(), this);
    }

    @Override
    public void onResume() {
        super.onResume();
        presenter.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();
        presenter.onStop();
    }

    /**
     * Reads the argument only while the field is null, so a value restored from the bundle is not
     * overwritten.
     */
    private RatingData getRatingData() {
        if (ratingData == null) {
            Bundle arguments = getArguments();
            if (arguments != null) {
                ratingData = (RatingData) arguments.getSerializable("evaluateData");
            }
        }
        return ratingData;
    }

    @Override
    public void showRatingInfo(final RatingInfo ratingInfo) {
        // getString and getResources below need the fragment to be attached, so a detached
        // fragment draws nothing.
        if (ratingInfo == null || !isAdded()) {
            return;
        }

        // Stored before drawing so a later onSaveInstanceState saves what is on screen.
        this.ratingInfo = ratingInfo;
        // 标题
        if (TextUtils.isEmpty(ratingInfo.title)) {
            anonymousContainer.setVisibility(View.GONE);
        } else {
            titleView.setText(ratingInfo.title);
            anonymousContainer.setVisibility(View.VISIBLE);
        }

        blackPassengerView.update(true, ratingData, true);

        // 评价等级
        if (ratingInfo.hasCommented()) {
            // A recorded comment is shown read-only with its score, and no star listener is set on
            // this path.
            starView.setRating(ratingInfo.score);
            starView.setIsIndicator(true);
        } else {
            starView.setOnTouchStarListener(new TouchStarView.OnTouchStarListener() {
                @Override
                public void onStarSelected(int star) {
                    // Request code 1 and the "evaluateData" key are the same ones onActivityResult
                    // checks for.
                    Intent it = new Intent();
                    it.putExtra("evaluateData", getRatingData());
                    it.putExtra("evaluateScore", star);
                    it.setClass(getActivity(), RatingActivity.class);
                    startActivityForResult(it, 1);
                    // Called right after startActivityForResult so the custom enter and exit
                    // animations apply to this transition.
                    getActivity().overridePendingTransition(R.anim.one_rating_enter_activity, R.anim.one_rating_exit_activity);
                }
            });
        }

        // 处理tag
        ArrayList<String> tags = new ArrayList<>();
        if (ratingInfo.tags != null) {
            tags.addAll(ratingInfo.tags);
        }
        showTags(tags);

        // 处理评论
        if (TextUtils.isEmpty(ratingInfo.content)) {
            contentView.setVisibility(View.GONE);
        } else {
            contentView.setText(ratingInfo.content);
            contentView.setVisibility(View.VISIBLE);
        }

        // 优先级: text, tag, content, 默认文案
        if (TextUtils.isEmpty(ratingInfo.text)) {
            // Example: with empty text, one tag and no content, the hint is hidden; with empty
            // text, no tags and no content, the default hint string is shown.
            if (tags.size() <= 0 && TextUtils.isEmpty(ratingInfo.content)) {
                hintView.setText(getString(R.string.one_rating_details_hint));
                hintView.setVisibility(View.VISIBLE);
            } else {
                hintView.setVisibility(View.GONE);
            }
        } else {
            hintView.setText(ratingInfo.text);
            hintView.setVisibility(View.VISIBLE);
        }

        // This must run after the hint's visibility is set, because the star margin depends on it.
        updateStarMargin();
    }

    private void showTags(ArrayList<String> tags) {
        // An empty list returns before removeAllViews, so nothing is inflated or removed.
        if (CollectionUtils.isEmpty(tags)) {
            return;
        }
        // 清除之前的
        tagsContainer.removeAllViews();
        for (int i = 0; i < tags.size(); i++) {
            View praiseTagView = LayoutInflater.from(getActivity())
                    .inflate(R.layout.one_rating_tag_item, tagsContainer, false);
            TextView leftTextView = praiseTagView.findViewById(R.id.tag_left);
            leftTextView.setText(tags.get(i));
            leftTextView.setBackgroundResource(R.drawable.one_rating_lable_light_shape);
            leftTextView.setTextColor(getResources().getColor(R.color.one_rating_text_main));
            TextView rightTextView = praiseTagView.findViewById(R.id.tag_right);
            // Each row hides the right tag's parent, or the right view itself when it has no
            // parent, so only the left tag is shown.
            View p = (View) rightTextView.getParent();
            if (p == null) {
                p = rightTextView;
            }
            p.setVisibility(View.GONE);

            // Full-width rows, with a bottom margin from resources between them.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.bottomMargin = getResources().getDimensionPixelSize(R.dimen.one_rating_tags_margin_bottom);
            tagsContainer.addView(praiseTagView, layoutParams);
        }
    }

    private void updateStarMargin() {
        if (starView != null) {
            // The cast assumes starView sits in a LinearLayout; when it has no params yet, new
            // wrap-content ones are made.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) starView.getLayoutParams();
            if (layoutParams == null) {
                layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
            if (hintView != null && hintView.getVisibility() == View.VISIBLE) {
                // The star margin uses one dimension when the hint shows under the stars and
                // another when it is hidden.
                layoutParams.bottomMargin = getResources().getDimensionPixelSize(R.dimen.one_rating_hint_margin);
            } else {
                layoutParams.bottomMargin = getResources().getDimensionPixelSize(R.dimen.one_rating_non_hint_margin);
            }
            starView.setLayoutParams(layoutParams);
        }
    }

    @Override
    public void showContent() {
        progressView.setVisibility(View.GONE);
        contentContainer.setVisibility(View.VISIBLE);
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        // With a non-null bundle this redraws again, after onViewCreated has already called
        // restoreState with the same bundle.
        restoreState(savedInstanceState);
    }

    private void restoreState(Bundle savedInstanceState) {
        // A null bundle leaves all state and views untouched.
        if (savedInstanceState != null) {
            ratingInfo = (RatingInfo) savedInstanceState.getSerializable("keyRatingInfo");
            ratingData = (RatingData) savedInstanceState.getSerializable("keyRatingData");
            showContent();
            // If the bundle held no info, showRatingInfo returns at its null check and the fields
            // stay as restored.
            showRatingInfo(ratingInfo);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        if (outState != null) {
            // Written before super so both values are saved with the rest of the fragment state.
            outState.putSerializable("keyRatingInfo", ratingInfo);
            outState.putSerializable("keyRatingData", ratingData);
        }

        super.onSaveInstanceState(outState);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only the star-tap request (code 1) with result code 100 is handled; other results are
        // ignored.
        if (requestCode == 1 && resultCode == 100) {
            Serializable serializable = data.getSerializableExtra("evaluateData");
            // The instanceof check skips an extra that is missing or of another type.
            if (serializable instanceof RatingInfo) {
                showRatingInfo((RatingInfo) serializable);
            }
        }
    }

}
