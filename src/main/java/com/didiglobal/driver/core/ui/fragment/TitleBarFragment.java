/*
 * Builds a page from a title bar stacked over a container that fills the rest of the height, then
 * places the subclass's content fragment in that container as a child. Once the view exists, the
 * status bar icons are set from the constructor flag.
 */
package com.didiglobal.driver.core.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.WindowCompat;
import androidx.fragment.app.Fragment;

import com.didichuxing.driver.sdk.widget.titlebar.TitleBar;

/**
 * A page with the app's title bar over a content page: the subclass gives the content
 * ({@link #createContentFragment()}), which gets this page's arguments. The bar's back closes the
 * page: it leaves the back stack that holds it, or the activity when nothing is stacked.
 */
public abstract class TitleBarFragment extends Fragment {

    private final boolean isDarkStatusBar;
    private TitleBar titleBar;

    /**
     * Defaults to dark status bar icons.
     */
    public TitleBarFragment() {
        this(true);
    }

    public TitleBarFragment(boolean isDarkStatusBar) {
        this.isDarkStatusBar = isDarkStatusBar;
    }

    public abstract Fragment createContentFragment();

    public TitleBar getTitleBar() {
        return titleBar;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(inflater.getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        titleBar = new TitleBar(inflater.getContext());
        titleBar.setBackClickListener(v -> close());
        root.addView(titleBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        FrameLayout content = new FrameLayout(inflater.getContext());
        // The child transaction below needs a container id; a generated one won't clash with ids
        // elsewhere in the layout.
        content.setId(View.generateViewId());
        // Height 0 with weight 1 lets the content take all the height the title bar leaves.
        root.addView(content, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        return root;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (getActivity() != null) {
            // true asks for dark icons, meant for a light status bar.
            WindowCompat.getInsetsController(getActivity().getWindow(), getActivity().getWindow().getDecorView())
                    .setAppearanceLightStatusBars(isDarkStatusBar);
        }
        Fragment content = createContentFragment();
        content.setArguments(getArguments());
        // getChildAt(1) relies on onCreateView adding the title bar first and the container
        // second. commitNow attaches the content before this method returns, and replace swaps out
        // whatever the container already holds.
        getChildFragmentManager().beginTransaction()
                .replace(((ViewGroup) view).getChildAt(1).getId(), content)
                .commitNow();
    }

    private void close() {
        // A page pushed on the parent's back stack is popped; otherwise the whole activity ends.
        if (getParentFragmentManager().getBackStackEntryCount() > 0) {
            getParentFragmentManager().popBackStack();
        } else if (getActivity() != null) {
            getActivity().finish();
        }
    }
}
