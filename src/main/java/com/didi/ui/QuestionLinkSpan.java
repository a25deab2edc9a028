package com.didi.ui;

import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.view.View;

import com.didiglobal.driver.core.support.util.WebUtils;

/**
 * A link in a question's answer (1: the cancel rule, 2: the help center): a tap opens its page.
 */
public class QuestionLinkSpan extends ClickableSpan {

    private final String url;
    private final int linkType;
    private final String newsType;

    public QuestionLinkSpan(String url, int linkType, String newsType) {
        this.url = url;
        this.linkType = linkType;
        this.newsType = newsType;
    }

    @Override
    public void onClick(View widget) {
        if (!TextUtils.isEmpty(url)) {
            WebUtils.openWebView(widget.getContext(), url, false);
        }
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setUnderlineText(false);
    }
}
