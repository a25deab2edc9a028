/*
 * Checks SfToolkitInitProvider as the manifest declares it. The authority must resolve, and
 * setting the provider up must leave the application in ContextHolder. A query on the provider
 * must return null.
 */
package com.didiglobal.driver.comp.safetoolkit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.net.Uri;

import com.didi.safetoolkit.util.ContextHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The safety toolkit's start-up provider, as the manifest declares it. */
@RunWith(RobolectricTestRunner.class)
public class SfToolkitInitProviderTest {

    /**
     * Has to match the authority in the manifest, or the lookup below finds nothing.
     */
    private static final String AUTHORITY = "com.didiglobal.driver.au.safetoolkit.init";

    @Test
    public void theDeclaredProviderSetsUpTheToolkitWithTheApplicationAndServesNoData() {
        Application app = RuntimeEnvironment.getApplication();
        // Fails if the manifest does not declare a provider for this authority.
        assertNotNull(app.getPackageManager().resolveContentProvider(AUTHORITY, 0));

        // Creating and attaching the provider runs its onCreate, which is where the toolkit gets
        // the application.
        SfToolkitInitProvider provider = Robolectric.setupContentProvider(SfToolkitInitProvider.class, AUTHORITY);

        assertEquals(app, ContextHolder.getContext());
        // Any query returns null because the provider serves no rows.
        assertNull(provider.query(Uri.parse("content://" + AUTHORITY), null, null, null, null));
    }
}
