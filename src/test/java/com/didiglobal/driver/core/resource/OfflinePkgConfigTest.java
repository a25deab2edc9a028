/*
 * Registers one package and its manifest with the match adapter that OfflinePkgConfig builds, then
 * checks what the adapter returns for a URL inside the manifest's resource pattern and for a URL
 * outside it.
 */
package com.didiglobal.driver.core.resource;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.didichuxing.pkg.download.match.IMatchAdapter;
import com.didichuxing.pkg.download.pojo.ManifestBean;
import com.didichuxing.pkg.download.pojo.UpdateBean;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The offline package download's set-up: a downloaded package serves the resources its manifest names. */
@RunWith(RobolectricTestRunner.class)
public class OfflinePkgConfigTest {

    /**
     * JUnit builds one test instance for each test method, so each test gets the adapter from a
     * new OfflinePkgConfig, and tearDown clears whatever the test registered.
     */
    private final IMatchAdapter adapter = new OfflinePkgConfig().getMatchAdapter();

    @After
    public void tearDown() {
        adapter.clear();
    }

    @Test
    public void aRegisteredPackageServesTheResourcesItsManifestNames() {
        ManifestBean manifest = new ManifestBean();
        // The pattern ends in .*, so main.js under the same host and path matches it.
        manifest.resource = "https://static.example/driver/.*";
        UpdateBean.PkgsBean pkg = new UpdateBean.PkgsBean();
        adapter.register(pkg, manifest);

        assertSame(pkg, adapter.matchPkgBean("https://static.example/driver/main.js"));
        assertSame(manifest, adapter.matchManifest("https://static.example/driver/main.js"));
        // A URL on another host gives null even though one package is registered.
        assertNull(adapter.matchPkgBean("https://other.example/page.js"));
    }
}
