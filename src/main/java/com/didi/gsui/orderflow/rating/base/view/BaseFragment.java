package com.didi.gsui.orderflow.rating.base.view;

import androidx.fragment.app.Fragment;

/** Base of the rating fragments, typed by their presenter. */
public abstract class BaseFragment<P> extends Fragment {
}
