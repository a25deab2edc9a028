/*
 * Supplies a top bar whose only content is a centred single-line title. The left and right slots
 * return null, and getCenterView builds or reuses a TextView for the centre. The title comes from
 * centerTextStr when it is set. Otherwise the host Activity title, or the app name for a
 * non-Activity context, is used and stored back into centerTextStr so later calls reuse it.
 */
package com.android.didi.safetoolkit.widget.topbarview.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.didiglobal.driver.au.R;

/**
 * TopBar中间区域为文本类型的Adapter
 */

public class BaseTopBarCenterTextAdapter extends BaseTopBarAdapter {

    /**
     * Both empty and null send getCenterView to the fallback title path.
     */
    protected String centerTextStr = "";

    public BaseTopBarCenterTextAdapter(Activity context) {
        super(context);
    }

    @Override
    public View getLeftView(View convertView, ViewGroup parent) {
        return null;
    }

    @Override
    public View getRightView(View convertView, ViewGroup parent) {
        return null;
    }

    @Override
    public View getCenterView(View convertView, ViewGroup parent) {
        TextView centerTextView;
        Context context = parent.getContext();
        // A reused convertView is cast to TextView, so it must be the view this method returned
        // earlier; only a fresh view gets the dark grey 18sp centred style.
        if (convertView == null) {
            centerTextView = new TextView(context);
            convertView = centerTextView;
            centerTextView.setTextColor(0xff333333);
            centerTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18f);
            centerTextView.setMaxLines(1);
            centerTextView.setGravity(Gravity.CENTER);
        }else {
            centerTextView = (TextView) convertView;
        }

        if (!TextUtils.isEmpty(centerTextStr)) {
            centerTextView.setText(centerTextStr);
        }else {
            CharSequence title = context.getString(R.string.app_name);
            if (context instanceof Activity) {
                title = ((Activity) context).getTitle();
            }
            // A null Activity title is stored as "", so the next call takes the fallback path
            // again. If the title is empty, the view keeps whatever text it already had.
            centerTextStr = (title == null) ? "" : title.toString();
            if (!TextUtils.isEmpty(title)) {
                centerTextView.setText(title);
            }
        }

        return convertView;
    }

    public String getCenterTextStr() {
        return centerTextStr;
    }

    public void setCenterTextStr(String textStr) {
        centerTextStr = textStr;
        // Calls the inherited notifyItemChanged with 1 after storing the text; storing an empty
        // string makes the next getCenterView fall back to the Activity title.
        notifyItemChanged(1);
    }
}
