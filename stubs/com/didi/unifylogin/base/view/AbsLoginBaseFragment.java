/*
 * Plain stand-in for the sign-in SDK's page base (com.didi.unifylogin.base.view), the maker's
 * sign-in library, not rebuilt: a fragment that builds its view (createView), then lets the page
 * set up its views, data (its presenter starts) and listeners, and keeps the page's presenter,
 * context and messenger.
 * No sign-in runs here.
 */
package com.didi.unifylogin.base.view;

import com.didi.unifylogin.base.model.FragmentMessenger;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.didi.unifylogin.base.presenter.BasePresenter;
import com.didi.unifylogin.utils.LoginState;

public abstract class AbsLoginBaseFragment extends Fragment implements com.didi.unifylogin.base.view.ability.LoginBaseView {
    protected Context context;
    protected FragmentMessenger messenger = FragmentMessenger.getMessenger();
    protected BasePresenter presenter;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        presenter = createPresenter();
        if (presenter == null) {
            presenter = providePresenter();
        }
        if (presenter == null) {
            presenter = getPresenter();
        }
        basePresenter = presenter;
        return createView(inflater, container);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initTitle();
        initViews();
        bindData();
        initListener();
    }

    public abstract View createView(LayoutInflater inflater, ViewGroup container);

    public abstract LoginState getLoginState();

    protected BasePresenter createPresenter() {
        return null;
    }

    protected BasePresenter providePresenter() {
        return null;
    }

    protected void initViews() {
    }

    /** The page's data comes from its presenter, which starts here. */
    protected void bindData() {
        if (presenter instanceof com.didi.unifylogin.base.presenter.PromptPresenter) {
            ((com.didi.unifylogin.base.presenter.PromptPresenter<?>) presenter).onStart();
        }
    }

    public void initListener() {
        bindListeners();
    }

    public boolean isTitleBarVisible() {
        return true;
    }

    public FragmentMessenger getMessenger() {
        return messenger;
    }

    /** The page's title and subtitle, which a page takes from its own layout. */
    protected android.widget.TextView tvTitle;
    protected android.widget.TextView tvSubTitle;
    protected android.widget.TextView titleView;
    protected android.widget.TextView subTitleView;
    protected final String logTag = getClass().getSimpleName();
    private boolean titleBarVisible = true;
    private boolean backButton;
    private boolean closeButton;

    public void bindListeners() {
    }

    /** The page's data as the older pages name it, and its presenter. */
    protected final FragmentMessenger loginInfo = messenger;
    protected BasePresenter basePresenter;

    protected BasePresenter getPresenter() {
        return presenter;
    }

    protected void initTitle() {
    }

    /** The title that the host shows over the page. */
    protected void setPageTitle(String title) {
        pageTitle = title;
    }

    protected String pageTitle;

    protected void onScrollReady(android.widget.ScrollView scrollView) {
    }

    public void setTitleBarVisible(boolean visible) {
        titleBarVisible = visible;
    }

    public void showBackButton(boolean show) {
        backButton = show;
    }

    public void showCloseButton(boolean show) {
        closeButton = show;
    }

    /** The page's title and subtitle views show the texts that the presenter gives. */
    @Override
    public void setTitle(String title) {
        if (tvTitle != null) {
            tvTitle.setText(title);
        }
    }

    @Override
    public void setSubTitle(CharSequence subTitle) {
        if (tvSubTitle != null) {
            tvSubTitle.setText(subTitle);
        }
    }

    @Override
    public void setSubTitle(String subTitle) {
        setSubTitle((CharSequence) subTitle);
    }

    public void setTitleBarText(String text) {
        setPageTitle(text);
    }

    /** An error or a note shows as a toast (the sign-in host's error bar is not rebuilt). */
    @Override
    public void showError(String message) {
        if (context != null && message != null && !message.isEmpty()) {
            android.widget.Toast.makeText(context, message, android.widget.Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void showToast(int messageRes) {
        if (context != null) {
            showError(context.getString(messageRes));
        }
    }

    @Override
    public void showError(int messageRes) {
        showToast(messageRes);
    }

    @Override
    public void showSuccessToast(int messageRes) {
        showToast(messageRes);
    }

    /** The dialog shows in the page's host as the common alert. */
    @Override
    public void showInfoDialog(String title, String message, String positive, String negative,
                               android.view.View.OnClickListener positiveListener, android.view.View.OnClickListener negativeListener) {
        com.didi.sdk.view.dialog.AlertDialogFragment.Builder builder = new com.didi.sdk.view.dialog.AlertDialogFragment.Builder(context)
                .setTitle(title).setMessage(message)
                .setPositiveButton(positive, (dialog, which) -> {
                    dialog.dismiss();
                    if (positiveListener != null) positiveListener.onClick(which);
                });
        if (negative != null) {
            builder.setNegativeButton(negative, (dialog, which) -> {
                dialog.dismiss();
                if (negativeListener != null) negativeListener.onClick(which);
            });
        }
        builder.create().show(getParentFragmentManager(), null);
    }

    @Override
    public void showInfoDialog(String title, String message, String button, android.view.View.OnClickListener listener) {
        showInfoDialog(title, message, button, null, listener, null);
    }
}
