package com.didiglobal.driver.core.resource;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.didichuxing.pkg.download.match.ResourceMatcher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The offline package download's settings as the registry hands them to the download SDK. */
@RunWith(RobolectricTestRunner.class)
public class OfflinePkgConfigTest {

    @Test
    public void latinAppAsksForItsPackagesAndMatchesThroughTheSharedMatcher() {
        OfflinePkgConfig config = new OfflinePkgConfig();
        assertEquals("zaldanix", config.getAppKey());
        assertSame(ResourceMatcher.Companion.getINSTANCE(), config.getMatchAdapter());
    }
}
