package com.didi.payment.commonsdk.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * A section of a wallet page: it lays itself out once (init, from the constructor), shows the data
 * that updateContent gives it and tells its listener what the user does.
 */
public abstract class CommonAbsSectionView<D, L> extends LinearLayout {

    protected Context mContext;
    protected L mListener;

    public CommonAbsSectionView(Context context) {
        this(context, null);
    }

    public CommonAbsSectionView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommonAbsSectionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        setOrientation(VERTICAL);
        init(context);
    }

    protected abstract void init(Context context);

    public abstract void updateContent(D data);

    public void setListener(L listener) {
        mListener = listener;
    }
}
