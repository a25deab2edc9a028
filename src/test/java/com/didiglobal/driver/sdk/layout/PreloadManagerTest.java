package com.didiglobal.driver.sdk.layout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.view.View;

import com.didiglobal.driver.au.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;

/**
 * The session service's preload (SessionClearServiceImpl.start, once an activity is up): the
 * classic home page's layouts are inflated ahead on the preload thread and each is handed out once.
 */
@RunWith(RobolectricTestRunner.class)
public class PreloadManagerTest {

    @Test
    public void inflatesTheHomeLayoutsAheadAndHandsEachOutOnce() throws Exception {
        PreloadManager.getInstance().preloadLayouts();
        // The preload thread runs its inflations in order: a task queued after them ends after them.
        Field field = ViewCache.class.getDeclaredField("asyncInflater");
        field.setAccessible(true);
        ((AsyncInflater) field.get(ViewCache.getInstance())).executor.submit(() -> { }).get();

        View panel = ViewCache.getInstance().takeView(R.layout.homepage_control_panelv2_layout);
        assertNotNull(panel);
        assertEquals(R.id.control_panel_root, panel.getId());
        assertNotNull(panel.findViewById(R.id.startFrame));
        assertNotNull(ViewCache.getInstance().takeView(R.layout.component_home_left_bar));
        assertNull(ViewCache.getInstance().takeView(R.layout.homepage_control_panelv2_layout));
    }
}
