/*
 * Checks that a page's presenters follow the life of its fragment. Page builds a Group presenter
 * from its arguments and adds one Component, and each Component supplies a Part bound to a plain
 * View. Every callback appends a line to the shared static events list, so a single test can
 * assert the order of creation, back-key handling and teardown. The fragment is added and removed
 * with commitNow, so each step has finished before its events are checked.
 */
package com.didichuxing.driver.sdk.mvp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * A page's presenters follow its fragment: the group and its components are created with the
 * view, hear the back key components first, and are destroyed with the view.
 */
@RunWith(RobolectricTestRunner.class)
public class PresenterLifecycleTest {

    /**
     * The list is static and shared by every class here, so the test clears it before it starts.
     */
    static final List<String> events = new ArrayList<>();

    /**
     * Logs its creation with the "oid" argument and logs its onInit call as destruction, which the
     * test expects only after the fragment is removed.
     */
    public static class Group extends PresenterGroup<Page> {
        public Group(Context context, Bundle arguments) {
            super(context, arguments);
        }

        @Override
        protected void onRestoreState(Bundle arguments) {
            events.add("group created " + arguments.getString("oid"));
        }

        @Override
        protected void onInit() {
            events.add("group destroyed");
        }
    }

    /**
     * Records whether it was already inside a group when it was created, and claims every back
     * press by returning true.
     */
    public static class Part extends IPresenter<MvpView> {
        public Part(Context context) {
            super(context);
        }

        @Override
        protected void onRestoreState(Bundle arguments) {
            events.add("part created in a group " + isGroupAttached());
        }

        @Override
        protected boolean onBackPressed(BackType type) {
            events.add("part back " + type);
            return true;
        }

        @Override
        protected void onInit() {
            events.add("part destroyed");
        }
    }

    /**
     * createView returns a lambda, so MvpView has one abstract method; here that method gives back
     * the plain View built just above.
     */
    public static class Component extends PageComponent<MvpView, Part> {
        @Override
        protected MvpView createView(Context context, ViewGroup parent, String style) {
            View view = new View(context);
            return () -> view;
        }

        @Override
        protected Part providePresenter(Context context, String style) {
            return new Part(context);
        }

        @Override
        protected void bindPresenter(MvpView view, Part presenter) {
            presenter.attachView(view);
        }
    }

    /**
     * The presenter is made from the fragment's own arguments, so the "oid" set in the test
     * reaches the group's onRestoreState.
     */
    public static class Page extends BaseBizFragment<Group> {
        @Override
        protected Group createPresenter() {
            return new Group(getContext(), getArguments());
        }

        @Override
        protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            FrameLayout root = new FrameLayout(getContext());
            // Adds exactly one Component to the root, so the page's view ends up with a single
            // child.
            addComponent(Component.class, root);
            return root;
        }
    }

    @Test
    public void aPagesPresentersFollowItsViewAndTheComponentsTakeTheBackKeyFirst() {
        events.clear();
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Page page = new Page();
        Bundle arguments = new Bundle();
        arguments.putString("oid", "o1");
        page.setArguments(arguments);
        // commitNow runs the fragment to its view at once, so the creation events are already in
        // the list.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();

        // The group is created first, and the part then sees that it is attached to a group.
        assertEquals(List.of("group created o1", "part created in a group true"), events);
        assertEquals(1, ((ViewGroup) page.getView()).getChildCount());

        // onKeyUp returns true because the part consumed the back key, and the third event records
        // the key as BackKey.
        assertTrue(page.onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK)));
        assertEquals("part back BackKey", events.get(2));

        // After removal the part is torn down before the group, giving events four and five.
        activity.getSupportFragmentManager().beginTransaction().remove(page).commitNow();
        assertEquals(List.of("part destroyed", "group destroyed"), events.subList(3, 5));
        // Once the presenters are gone, nothing consumes the back key and onKeyUp returns false.
        assertFalse(page.onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK)));
    }
}
