/*
 * Lists question entries, each shown as a QuestionItemView with a title and a description joined
 * from up to three text parts. bindQuestionViewHolder joins the non-empty parts with newlines and
 * keeps each part's length. buildDescSpan then uses those lengths to lay link spans and color
 * spans over the second and third parts. If building the spans throws, the joined text is shown
 * unstyled. setItems only stores the list reference.
 */
package com.didi.gsui.orderflow.multiple;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.didi.gsui.orderflow.model.MultipleCancelData;
import com.didi.ui.QuestionItemView;
import com.didi.ui.QuestionLinkSpan;

import java.util.ArrayList;

public class QuestionAdapter extends RecyclerView.Adapter {

    private final Context context;
    /**
     * Null until setItems is called; getItemCount then reports 0, so no bind runs against it.
     */
    private ArrayList<MultipleCancelData.QuestionItem> items;

    public void setItems(ArrayList<MultipleCancelData.QuestionItem> data) {
        this.items = data;
    }

    public QuestionAdapter(Context context) {
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is ignored: every row is a QuestionViewHolder, which is what lets the cast in
        // onBindViewHolder hold.
        return createQuestionViewHolder(parent, viewType);
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        bindQuestionViewHolder((QuestionViewHolder) holder , position);
    }

    public QuestionViewHolder createQuestionViewHolder(ViewGroup parent, int viewType) {
        return new QuestionViewHolder(new QuestionItemView(context));
    }

    public void bindQuestionViewHolder(QuestionViewHolder holder, int position) {
        String title = items.get(position).title;
        if(!TextUtils.isEmpty(title)){
            holder.questionView.setTitle(title);
        }

        StringBuilder tmpBuffer = new StringBuilder();
        // Each length stays 0 when its part is empty, and buildDescSpan relies on that to pick a
        // branch.
        int firstLen = 0, secondLen = 0, thirdLen = 0;
        String firstDesc = items.get(position).firstDesc;
        if (!TextUtils.isEmpty(firstDesc)) {
            firstLen = firstDesc.length();
            tmpBuffer.append(firstDesc);
        }

        String secondDesc = items.get(position).secondDesc;
        if (!TextUtils.isEmpty(secondDesc)) {
            // A newline goes in only between present parts. An empty first part with second "x"
            // and third "y" gives "x\ny"; parts "a", "b" and "c" give "a\nb\nc".
            if (firstLen > 0) {
                tmpBuffer.append("\n");
            }
            tmpBuffer.append(secondDesc);
            secondLen = secondDesc.length();
        }

        String thirdDesc = items.get(position).thirdDesc;
        if (!TextUtils.isEmpty(thirdDesc)) {
            if (firstLen > 0 || secondLen > 0) {
                tmpBuffer.append("\n");
            }
            tmpBuffer.append(thirdDesc);
            thirdLen = thirdDesc.length();
        }

        SpannableString descSpan;
        // Any exception from buildDescSpan, such as an index outside the text, is dropped, and the
        // joined text is shown without spans.
        try {
            descSpan = buildDescSpan(tmpBuffer.toString(), firstLen, secondLen, thirdLen , position);
        } catch (Exception e) {
            descSpan = new SpannableString(tmpBuffer.toString());
        }

        holder.questionView.setDesc(descSpan);
    }

    /**
     * Holds the row view already cast to QuestionItemView, so binding needs no cast.
     */
    public static class QuestionViewHolder extends RecyclerView.ViewHolder {
        QuestionItemView questionView;
        public QuestionViewHolder(View itemView) {
            super(itemView);
            questionView = (QuestionItemView) itemView;
        }
    }


    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    /**
     * Chooses among three cases by which of the second and third parts are present; with neither,
     * the text comes back with no spans. Each present part gets a QuestionLinkSpan built from its
     * link, the index 1 or 2 and the item's newsType, plus a color span over the same range.
     */
    private SpannableString buildDescSpan(String descBuffer, int firstLen, int secondLen, int thirdLen , int position) {

        String isNewsType = items.get(position).newsType;
        ForegroundColorSpan spanSeconds = new ForegroundColorSpan(Color.parseColor("#FF7226"));
        ForegroundColorSpan spanRule = new ForegroundColorSpan(Color.parseColor("#FF7226"));
        SpannableString descSpan = new SpannableString(descBuffer);
        if (secondLen > 0 && thirdLen > 0) {
            if (firstLen > 0) {
                secondLen = secondLen + 1;
            }
            if (secondLen > 0) {
                thirdLen = thirdLen + 1;
            }
            QuestionLinkSpan secondLinkSpan = new QuestionLinkSpan(this.items.get(position).secondLink, 1, isNewsType);
            QuestionLinkSpan thirdLinkSpan = new QuestionLinkSpan(this.items.get(position).thirdLink, 2, isNewsType);
            descSpan.setSpan(secondLinkSpan, firstLen, firstLen + secondLen - 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            descSpan.setSpan(spanSeconds, firstLen, firstLen + secondLen - 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            descSpan.setSpan(thirdLinkSpan, firstLen + secondLen, firstLen + secondLen + thirdLen - 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            descSpan.setSpan(spanRule, firstLen + secondLen, firstLen + secondLen + thirdLen - 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        } else if (secondLen > 0) {
            QuestionLinkSpan secondLinkSpan = new QuestionLinkSpan(this.items.get(position).secondLink, 1, isNewsType);
            if (firstLen > 0) {
                secondLen = secondLen + 1;
            }
            descSpan.setSpan(secondLinkSpan, firstLen, firstLen + secondLen - 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            descSpan.setSpan(spanSeconds, firstLen, firstLen + secondLen - 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        } else if (thirdLen > 0) {
            QuestionLinkSpan thirdLinkSpan = new QuestionLinkSpan(this.items.get(position).thirdLink, 2, isNewsType);
            if (firstLen > 0) {
                thirdLen = thirdLen + 1;
            }
            descSpan.setSpan(thirdLinkSpan, firstLen, firstLen + thirdLen - 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            // This branch reuses spanSeconds for the third part's color; both color spans are
            // parsed from the same value.
            descSpan.setSpan(spanSeconds, firstLen, firstLen + thirdLen - 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        return descSpan;
    }


}
