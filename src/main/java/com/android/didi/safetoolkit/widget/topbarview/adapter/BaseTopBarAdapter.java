package com.android.didi.safetoolkit.widget.topbarview.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

/**
 * The toolkit's top bar adapter: the bar asks it for its left (0), centre (1) and right (2) views;
 * notifyItemChanged binds the view at a position again into the bar it was put in.
 */
public abstract class BaseTopBarAdapter {

    protected final Activity context;
    private final View[] views = new View[3];
    private final ViewGroup[] parents = new ViewGroup[3];

    public BaseTopBarAdapter(Activity context) {
        this.context = context;
    }

    public abstract View getLeftView(View convertView, ViewGroup parent);

    public abstract View getCenterView(View convertView, ViewGroup parent);

    public abstract View getRightView(View convertView, ViewGroup parent);

    /** The view at a position, made or bound again from the one given last time. */
    public View getView(int position, ViewGroup parent) {
        View convertView = views[position];
        View view = position == 0 ? getLeftView(convertView, parent)
                : position == 1 ? getCenterView(convertView, parent) : getRightView(convertView, parent);
        views[position] = view;
        parents[position] = parent;
        return view;
    }

    public void notifyItemChanged(int position) {
        if (parents[position] != null) {
            getView(position, parents[position]);
        }
    }
}
