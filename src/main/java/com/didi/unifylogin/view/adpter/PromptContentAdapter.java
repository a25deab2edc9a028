/*
 * Binds a list of PromptContent entries to the rows of an adapter view. Each row shows the entry's
 * title and, under it, the entry's texts joined one per line. getCount, getItem and getView all
 * read the same held list by position.
 */
package com.didi.unifylogin.view.adpter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.didi.unifylogin.base.net.pojo.entity.PromptContent;
import com.didiglobal.driver.au.R;

import java.util.ArrayList;
import java.util.List;

/** The rows of a sign-in prompt page (what the user should know before going on): a title over its texts. */
public class PromptContentAdapter extends BaseAdapter {
    private final Context context;
    private final List<PromptContent> contents;

    public PromptContentAdapter(Context context, List<PromptContent> contents) {
        this.context = context;
        // A null list is held as an empty one, so getCount returns 0 and no row is built.
        this.contents = contents == null ? new ArrayList<>() : contents;
    }

    @Override
    public int getCount() {
        return contents.size();
    }

    @Override
    public PromptContent getItem(int position) {
        return contents.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids are not stable when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as it is. A new one is inflated with attachToRoot false,
        // because the adapter view attaches the row itself.
        View view = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.login_unify_item_prompt_content, parent, false);
        PromptContent content = getItem(position);
        ((TextView) view.findViewById(R.id.tv_prompt_title)).setText(content.getTitle());
        List<String> texts = content.getContents();
        TextView tvTexts = view.findViewById(R.id.tv_prompt_contents);
        // For texts ["a", "b"] the view shows "a" and "b" on two lines. A null list sets "", which
        // also clears text left over in a recycled row.
        tvTexts.setText(texts == null ? "" : TextUtils.join("\n", texts));
        // A null or empty list hides the texts view (GONE), so the row takes no room for it.
        tvTexts.setVisibility(texts == null || texts.isEmpty() ? View.GONE : View.VISIBLE);
        return view;
    }
}
