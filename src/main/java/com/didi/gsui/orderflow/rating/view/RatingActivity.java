/*
 * Lets the driver rate a finished order with stars, score-specific tags and free text with a
 * countdown from 60 characters, then returns the saved rating to the caller. Order data and a
 * starting score arrive through the intent; a RatingPresenter2 loads the rating configuration and
 * calls back showConfig, and after submit it calls back showRatingInfo. The score field drives the
 * page: selectScore finds the matching entry in configInfo, showScoreDetail fills the tag adapter
 * for it, and refreshSubmitState shows or hides tags and input and enables submit. The
 * black-passenger view is shown here in its details form.
 */
package com.didi.gsui.orderflow.rating.view;

import android.content.Intent;
import android.database.DataSetObserver;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.didi.gsui.orderflow.rating.RatingData;
import com.didi.gsui.orderflow.rating.base.RestoreState;
import com.didi.gsui.orderflow.rating.base.view.BaseActivity;
import com.didi.gsui.orderflow.rating.presenter.RatingContract;
import com.didi.gsui.orderflow.rating.presenter.RatingPresenter2;
import com.didi.gsui.orderflow.rating.entity.RatingConfigInfo;
import com.didi.gsui.orderflow.rating.entity.RatingInfo;
import com.didi.gsui.orderflow.rating.entity.RatingSubmitInfo;
import com.didi.gsui.orderflow.rating.entity.ScoreDetailInfo;
import com.didi.gsui.orderflow.rating.widget.RatingListView;
import com.didiglobal.driver.au.R;
import com.didiglobal.driver.core.support.util.OmegaEventReporter;
import com.didiglobal.driver.util.CollectionUtils;

import java.util.ArrayList;

/**
 * Description: 完成订单评价页面
 **/
public class RatingActivity extends BaseActivity<RatingContract> implements RatingPageView {

    private RatingBar scoreBar;
    private TextView descriptionText;
    private RatingListView tagList;
    private EditText inputEdit;
    private TextView wordCountText;
    private TextView submitButton;
    /**
     * Created in loadData near the end of onCreate; the submit handler relies on it being set by
     * then.
     */
    private RatingContract presenter;
    /**
     * On recreation these fields are not read from the intent, and loadData shows the kept
     * configInfo instead of asking the presenter again.
     */
    @RestoreState
    private RatingData ratingData;
    @RestoreState
    private RatingConfigInfo configInfo;

    private TagAdapter tagAdapter;

    /**
     * Current star count, 0 meaning none chosen; it also selects which score entry's tags are
     * shown.
     */
    @RestoreState
    private int score = 0;
    @RestoreState
    private int orderNum;
    private FrameLayout inputContainer;
    private BaseTitleBar titleBar;
    private BlackPassengerView blackPassengerView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.one_rating_main_entry);
        setTitle(getString(R.string.one_rating_title));
        Intent intent = getIntent();
        if(intent != null) {
            // Intent extras are read only on first creation, so a recreated page keeps its own
            // state rather than the starting values.
            if(savedInstanceState == null){
                ratingData = (RatingData) intent.getSerializableExtra("evaluateData");
                score = intent.getIntExtra("evaluateScore", 0);
                orderNum = intent.getIntExtra("orderNum", 0);
            }
        }
        titleBar = (BaseTitleBar) findViewById(R.id.title_bar);
        titleBar.setTitleCenterText(getString(R.string.one_rating_title));
        titleBar.setTitleLeftImage(R.drawable.one_rating_titlebar_selector);
        titleBar.setLeftClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        scoreBar = findViewById(R.id.select_score);
        // The bar starts enlarged, and refreshSubmitState shrinks it back to normal scale once a
        // score above 0 is set.
        scoreBar.setScaleX(1.25f);
        scoreBar.setScaleY(1.25f);
        scoreBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                // Only user changes count; showScoreDetail sets the bar in code, which arrives
                // with fromUser false and so does not clear tags again.
                if(fromUser) {
                    // The cast drops any fraction, so 3.5 becomes 3.
                    score = (int) rating;
                    if(tagAdapter != null) {
                        // Tags belong to one score, so the old selection is cleared before the new
                        // score's tags load.
                        tagAdapter.clearSelection();
                    }
                    selectScore(score, true);
                }
            }
        });

        descriptionText = findViewById(R.id.description);
        tagList = findViewById(R.id.all_tags);
        wordCountText = findViewById(R.id.text_left);
        inputEdit = findViewById(R.id.input);
        inputContainer = findViewById(R.id.fl_input_and_submit);
        inputEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(hasFocus){
                    inputEdit.setBackgroundResource(R.drawable.one_rating_submit_edit_bg_active);
                }else {
                    inputEdit.setBackgroundResource(R.drawable.one_rating_submit_edit_bg);
                }
            }
        });
        inputEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                updateWordCount();
            }
        });
        submitButton = findViewById(R.id.submit);
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                OmegaEventReporter.reportEvaluateSubmitClick();
                // Before the first config arrives there is no adapter, and a tap only reports the
                // click event.
                if(tagAdapter != null) {
                    ArrayList<Long> tagIds = tagAdapter.getSelectedTagIds();
                    RatingSubmitInfo submitInfo = new RatingSubmitInfo(score, tagIds, inputEdit.getText().toString());
                    presenter.submit(ratingData, submitInfo);
                }
            }
        });
        blackPassengerView = (BlackPassengerView) findViewById(R.id.black_passenger_view);
        // With fromDetails true and fullWidth false, the post-blocking message appears in
        // ratingBlackDesc without centering.
        blackPassengerView.update(true,ratingData,false);
        // Order matters: loadData creates the presenter the submit handler uses, and the word
        // count is then drawn once for the current input.
        loadData(savedInstanceState);
        updateWordCount();
    }

    @Override
    public void loadData(Bundle savedInstanceState) {
        presenter = createPresenter();
        // A fresh page asks the presenter to load and shows the no-score state at once; a
        // recreated page redraws from the kept configInfo.
        if(savedInstanceState == null) {
            presenter.loadRating(ratingData);
            refreshSubmitState();
        } else {
            showConfig(configInfo);
        }
    }

    public RatingContract createPresenter() {
        return new RatingPresenter2(this, this);
    }

    @Override
    public void showConfig(RatingConfigInfo configInfo) {
        // A null config is ignored, keeping any earlier one.
        if(configInfo == null) {
            return;
        }
        this.configInfo = configInfo;
        inputEdit.setHint(configInfo.defaultContent);
        // fromUser false makes showScoreDetail move the bar to the current score, for example 4
        // from the intent, before its tags show.
        selectScore(score, false);
        refreshSubmitState();
    }

    private void showScoreDetail(ScoreDetailInfo scoreInfo, boolean fromUser){
        if(!fromUser){
            scoreBar.setRating(scoreInfo.score);
        }

        // The adapter is built once, and its observer re-checks the submit rule whenever the tag
        // selection changes; later scores only swap the tag lists.
        if(tagAdapter == null) {
            tagAdapter = new TagAdapter(scoreInfo.goodTags, scoreInfo.badTags, this);
            tagAdapter.enableEditing();
            tagAdapter.registerDataSetObserver(new DataSetObserver() {
                @Override
                public void onChanged() {
                    refreshSubmitState();
                }
            });
            tagList.setAdapter(tagAdapter);
        } else {
            tagAdapter.updateTags(scoreInfo.goodTags, scoreInfo.badTags);
        }
        refreshSubmitState();
    }

    /**
     * Uses the first score entry whose score equals the given one; with no config or no match,
     * nothing changes on screen.
     */
    private void selectScore(int score, boolean fromUser) {
        if(configInfo == null || CollectionUtils.isEmpty(configInfo.scores)) {
            return;
        }
        for(int i = 0; i < configInfo.scores.size(); i++) {
            if(score == configInfo.scores.get(i).score) {
                showScoreDetail(configInfo.scores.get(i),fromUser);
                break;
            }
        }
    }

    /**
     * Example: score 0 disables submit and shows only the description; score 2 with no selected
     * tag shows tags and input but keeps submit disabled with the must-select text; score 4 is
     * enabled with or without tags.
     */
    private void refreshSubmitState() {
        if(score <= 0) {
            submitButton.setEnabled(false);
            submitButton.setText(getString(R.string.one_rating_submit));
            tagList.setVisibility(View.GONE);
            inputContainer.setVisibility(View.GONE);
            descriptionText.setVisibility(View.VISIBLE);
        } else {
            submitButton.setEnabled(true);
            submitButton.setText(getString(R.string.one_rating_submit));
            tagList.setVisibility(View.VISIBLE);
            inputContainer.setVisibility(View.VISIBLE);
            descriptionText.setVisibility(View.GONE);
            scoreBar.setScaleX(1.f);
            scoreBar.setScaleY(1.f);
        }

        //3 星及以下必须选择标签才能提交
        if(score <= 3 && tagAdapter != null) {
            if(CollectionUtils.isEmpty(tagAdapter.getSelectedTagIds())) {
                submitButton.setEnabled(false);
                submitButton.setText(getString(R.string.one_rating_must_select_tag));
            }
        }


    }

    @Override
    public void showRatingInfo(RatingInfo info) {
       Intent intent = new Intent();
        intent.putExtra("evaluateData", info);
        intent.putExtra("orderNum",orderNum);
       setResult(100,intent);
       finish();
    }

    private void updateWordCount() {
        if(wordCountText != null && inputEdit != null) {
            String currentContent = inputEdit.getText().toString();
            // Shows characters left out of 60: 12 typed gives 48, and more than 60 gives a
            // negative number.
            wordCountText.setText(String.valueOf(60 - currentContent.length()));
        }
    }

}
