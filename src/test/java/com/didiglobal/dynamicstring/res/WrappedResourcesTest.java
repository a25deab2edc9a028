/*
 * WrappedResources and LocaleResources, each built over the application's Resources, must return
 * the given null default from getText for resource id 0, which has no entry.
 */
package com.didiglobal.dynamicstring.res;

import static org.junit.Assert.assertNull;

import android.content.res.Resources;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WrappedResourcesTest {

    @Test
    public void textWithNoEntryGivesTheNullDefault() {
        Resources base = RuntimeEnvironment.getApplication().getResources();
        assertNull(new WrappedResources(base).getText(0, null));
        assertNull(new LocaleResources(base).getText(0, null));
    }
}
