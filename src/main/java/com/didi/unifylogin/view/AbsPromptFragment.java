/*
 * Shows a prompt page with no title bar. createView inflates the prompt layout and keeps
 * references to its title, subtitles, list and button. bindData then fills those views from the
 * messenger's PromptPageData. bindData reads the fields that createView sets, so createView has to
 * run first. A PromptPresenter bound to this fragment is created as the presenter.
 */
package com.didi.unifylogin.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.didi.sdk.util.StringUtils;
import com.didi.unifylogin.base.presenter.BasePresenter;
import com.didi.unifylogin.base.presenter.PromptPresenter;
import com.didi.unifylogin.base.net.pojo.entity.PromptPageData;
import com.didi.unifylogin.base.view.AbsLoginBaseFragment;
import com.didi.unifylogin.view.adpter.PromptContentAdapter;
import com.didiglobal.driver.au.R;

public abstract class AbsPromptFragment extends AbsLoginBaseFragment {

    TextView tvPromptTitle;

    TextView tvPromptSubTitle;

    TextView tvPromptSecondTitle;

    Button btnNext;

    ListView lvDes;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.login_unify_fragment_prompt, container, false);

        tvPromptTitle = view.findViewById(R.id.tv_title);
        tvPromptSubTitle = view.findViewById(R.id.tv_sub_title);
        tvPromptSecondTitle = view.findViewById(R.id.tv_sub_sencend_title);
        lvDes  = view.findViewById(R.id.lv_des);
        btnNext = view.findViewById(R.id.btn_next);

        return view;
    }

    @Override
    protected void bindData() {
        super.bindData();

        // When the messenger has no page data, every view keeps its layout defaults, including the
        // empty list and the button text.
        PromptPageData promptPageData = messenger.getPromptPageData();
        if (promptPageData == null) {
            return;
        }

        tvPromptTitle.setText(promptPageData.getTitle());
        tvPromptSubTitle.setText(promptPageData.getSubTitle());
        // The second subtitle becomes visible only when it has text. Otherwise its visibility
        // stays as the layout sets it.
        if (!StringUtils.isEmpty(promptPageData.getSecondSubTitle())) {
            tvPromptSecondTitle.setText(promptPageData.getSecondSubTitle());
            tvPromptSecondTitle.setVisibility(View.VISIBLE);
        }

        //content
        PromptContentAdapter adapter = new PromptContentAdapter(context, promptPageData.getContents());
        // PromptContentAdapter turns each entry of the page's content list into one list row, in
        // the same order.
        lvDes.setAdapter(adapter);

        btnNext.setText(promptPageData.getButtonText());
    }

    @Override
    protected BasePresenter createPresenter() {
        return new PromptPresenter<>(this, context);
    }

    @Override
    public boolean isTitleBarVisible() {
        return false;
    }
}
