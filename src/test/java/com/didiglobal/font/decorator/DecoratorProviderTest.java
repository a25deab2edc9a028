/*
 * Checks the font decorator's setup and its chained inflater factory. Acquiring the provider's
 * authority starts DecoratorProvider, and a new activity's LayoutInflater then has a
 * ChainedFactory as its Factory2. ChainedFactory is driven with Recording decorators that log
 * every call in order. The first decorator to return a view supplies it and later ones only get
 * onViewCreated. When none creates the view, the no-parent onCreateView is tried and null is
 * returned.
 */
package com.didiglobal.font.decorator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.ContentProviderClient;
import android.content.Context;
import android.util.AttributeSet;
import android.util.Xml;
import android.view.View;
import android.widget.TextView;

import com.didiglobal.font.iface.DecoratorFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DecoratorProviderTest {

    /**
     * The host starts the manifest's provider (Robolectric does on first use of its authority); it
     * registers the callbacks, and each activity created then inflates through the chained factory.
     */
    @Test
    public void activitiesCreatedAfterTheProviderStartsInflateThroughTheChainedFactory() {
        // Acquiring a client by authority makes Robolectric start the manifest's provider, and the
        // client is closed at once because only that start matters.
        ContentProviderClient client = RuntimeEnvironment.getApplication().getContentResolver()
                .acquireContentProviderClient("com.didiglobal.driver.au.font.decorator");
        assertTrue(client.getLocalContentProvider() instanceof DecoratorProvider);
        client.close();
        // Built after the provider started, so the factory is installed while this activity is
        // created.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        assertTrue(activity.getLayoutInflater().getFactory2() instanceof DecoratorInstaller.ChainedFactory);
    }

    /** The first decorator that creates the view wins; the later ones only see it created. */
    @Test
    public void laterDecoratorsDecorateTheViewThatAnEarlierOneCreated() {
        Context context = RuntimeEnvironment.getApplication();
        // A shared log that both decorators append to, so the order across them can be checked.
        List<String> calls = new ArrayList<>();
        Recording first = new Recording("first", calls, true);
        Recording second = new Recording("second", calls, true);
        // With a null base factory, only the decorators take part.
        DecoratorInstaller.ChainedFactory factory = new DecoratorInstaller.ChainedFactory(null, Arrays.<DecoratorFactory>asList(first, second));
        AttributeSet attrs = Xml.asAttributeSet(null);

        // The first decorator creates a TextView, so the second is not asked to create and only
        // decorates.
        View view = factory.onCreateView(null, "TextView", context, attrs);

        assertSame(first.created, view);
        // second.create is absent, because creation stops at the first view that is not null.
        assertEquals(Arrays.asList("first.create", "second.decorate"), calls);
    }

    /** Without a base factory or a creating decorator the inflater's own creation is left to run. */
    @Test
    public void noDecoratorCreatingAViewLeavesItToTheInflater() {
        Context context = RuntimeEnvironment.getApplication();
        List<String> calls = new ArrayList<>();
        DecoratorInstaller.ChainedFactory factory = new DecoratorInstaller.ChainedFactory(null,
                Arrays.<DecoratorFactory>asList(new Recording("only", calls, false)));

        // A null result leaves LayoutInflater to create the view itself.
        assertEquals(null, factory.onCreateView(null, "TextView", context, Xml.asAttributeSet(null)));
        // The parent form is tried first, then the no-parent form, before null is returned.
        assertEquals(Arrays.asList("only.create", "only.createNoParent"), calls);
    }

    /**
     * Logs each call as the name plus the call kind. creates decides whether the parent form
     * returns a new TextView, which is kept in created for identity checks.
     */
    private static final class Recording implements DecoratorFactory {
        private final String name;
        private final List<String> calls;
        private final boolean creates;
        View created;

        Recording(String name, List<String> calls, boolean creates) {
            this.name = name;
            this.calls = calls;
            this.creates = creates;
        }

        @Override
        public View onCreateView(View parent, String tag, Context context, AttributeSet attrs) {
            calls.add(name + ".create");
            created = creates ? new TextView(context) : null;
            return created;
        }

        @Override
        public View onCreateView(String tag, Context context, AttributeSet attrs) {
            calls.add(name + ".createNoParent");
            // The no-parent form never creates, so a decorator that declines the parent form
            // declines both.
            return null;
        }

        @Override
        public void onViewCreated(View parent, View view, String tag, Context context, AttributeSet attrs) {
            calls.add(name + ".decorate");
        }
    }
}
