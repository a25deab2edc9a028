/*
 * Shows the rating details for an order by placing a RatingFragment in the container and passing
 * it the intent's evaluateData under the same key; the title bar's left area closes the page.
 */
package com.didi.gsui.orderflow.rating.view;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentManager;

import com.didi.gsui.orderflow.rating.RatingData;
import com.didi.gsui.orderflow.rating.base.view.BaseActivity;
import com.didiglobal.driver.au.R;

/**
 * Description: 评论详情页
 **/
public class RatingDetailsActivity extends BaseActivity {

    private BaseTitleBar titleBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getString(R.string.one_rating_details_title));
        setContentView(R.layout.activity_rating_details);
        titleBar = findViewById(R.id.title_bar);
        titleBar.setTitleCenterText(getString(R.string.one_rating_details_title));
        titleBar.setTitleLeftImage(R.drawable.one_rating_titlebar_selector);
        titleBar.setLeftClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The data is passed on as it is, so a missing extra reaches the fragment as null.
        RatingData data = (RatingData) getIntent().getSerializableExtra("evaluateData");
        RatingFragment ratingFragment = new RatingFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("evaluateData", data);
        ratingFragment.setArguments(bundle);
        FragmentManager manager = getSupportFragmentManager();
        // Every onCreate, recreation included, puts a new fragment in the container;
        // commitAllowingStateLoss lets the commit go through after state was saved, and a
        // destroyed manager skips it.
        if (!manager.isDestroyed()) {
            manager.beginTransaction().replace(R.id.container, ratingFragment).commitAllowingStateLoss();
        }
    }

    @Override
    public void loadData(Bundle savedInstanceState) {

    }
}
