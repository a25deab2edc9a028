package com.didichuxing.driver.sdk.mvp;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.didichuxing.driver.sdk.page.PageHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * The presenter of a whole page: its fragment drives it through the perform calls, and it hands
 * each one on to the presenters of the page's components. A child's onRestoreState is its create
 * hook and onInit its destroy hook.
 */
public abstract class PresenterGroup<V extends MvpView> extends IPresenter<V> {

    protected final Bundle arguments;
    private final List<IPresenter> children = new ArrayList<>();
    private Fragment fragment;
    private PageHelper pageHelper;
    private boolean created;

    public PresenterGroup(Context context, Bundle arguments) {
        super(context);
        this.arguments = arguments;
    }

    public void setFragment(Fragment fragment) {
        this.fragment = fragment;
    }

    @Override
    protected Fragment getFragment() {
        return fragment;
    }

    /** The activity of the presenter's fragment, else the context when it is one. */
    public FragmentActivity getActivity() {
        if (fragment != null && fragment.getActivity() != null) {
            return fragment.getActivity();
        }
        return context instanceof FragmentActivity ? (FragmentActivity) context : null;
    }

    public void setPageHelper(PageHelper pageHelper) {
        this.pageHelper = pageHelper;
    }

    /**
     * A group counts as attached from its creation until it is destroyed.
     */
    public boolean isGroupAttached() {
        return created;
    }

    /**
     * A child added after the group was created is created at once, so its destroy hook always
     * follows its create hook.
     */
    public void addChild(IPresenter child) {
        if (child == null || children.contains(child)) {
            return;
        }
        child.attachGroup(this);
        children.add(child);
        if (created) {
            child.onRestoreState(arguments);
        }
    }

    /** Takes a child out again; a created group runs the child's destroy hook. */
    public void removeChild(IPresenter child) {
        if (child != null && children.remove(child) && created) {
            child.onInit();
        }
    }

    /** The children, in the order they were added. */
    protected List<IPresenter> getChildren() {
        return children;
    }

    public void performCreate() {
        created = true;
        readParams(arguments);
        onCreate(arguments);
    }

    /**
     * Reads the page's arguments, before the group and its components are created.
     */
    protected void readParams(Bundle arguments) {
    }

    public void performStart() {
        onStart();
        for (IPresenter child : children) {
            child.onStart();
        }
    }

    public void performResume() {
        onResume2();
        for (IPresenter child : children) {
            child.onResume2();
        }
    }

    public void performPause() {
        for (IPresenter child : children) {
            child.onPause3();
        }
        onPause3();
    }

    public void performStop() {
        for (IPresenter child : children) {
            child.onStop();
        }
        onStop();
    }

    public void performDestroy() {
        onDestroy();
        created = false;
    }

    /**
     * Nothing in a page's presenters holds memory that could be given back.
     */
    public void performLowMemory() {
    }

    public void dispatchActivityResult(int requestCode, int resultCode, Intent data) {
        onActivityResult(requestCode, resultCode, data);
        for (IPresenter child : children) {
            child.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * The components come first, the last added first; the group itself is asked last.
     */
    public boolean dispatchBackPressed(BackType type) {
        for (int i = children.size() - 1; i >= 0; i--) {
            if (children.get(i).onBackPressed(type)) {
                return true;
            }
        }
        return onBackPressed(type);
    }

    /**
     * Creates the group, then its components. Subclasses call super first.
     */
    protected void onCreate(Bundle arguments) {
        onRestoreState(arguments);
        for (IPresenter child : children) {
            child.onRestoreState(arguments);
        }
    }

    /**
     * Destroys the components, then the group. Subclasses call super first.
     */
    protected void onDestroy() {
        for (IPresenter child : children) {
            child.onInit();
        }
        onInit();
    }
}
