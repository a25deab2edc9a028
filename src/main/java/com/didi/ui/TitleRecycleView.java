package com.didi.ui;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.didi.gsui.orderflow.model.MultipleCancelData;
import com.didi.gsui.orderflow.multiple.QuestionAdapter;

import java.util.ArrayList;

/**
 * The questions' block of the cancel result list: a title over the list of questions.
 */
public class TitleRecycleView extends LinearLayout {

    private final RefuseTitleView titleView;
    private final QuestionAdapter adapter;

    public TitleRecycleView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        titleView = new RefuseTitleView(context);
        addView(titleView);
        RecyclerView list = new RecyclerView(context);
        list.setLayoutManager(new LinearLayoutManager(context));
        list.setNestedScrollingEnabled(false);
        adapter = new QuestionAdapter(context);
        list.setAdapter(adapter);
        addView(list, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void setQuestions(ArrayList<MultipleCancelData.QuestionItem> questions) {
        adapter.setItems(questions);
        adapter.notifyDataSetChanged();
    }
}
