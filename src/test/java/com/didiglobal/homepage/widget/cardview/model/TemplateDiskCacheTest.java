/*
 * Checks that TemplateDiskCache stores template text per URL as a file, returns null for a URL it
 * never stored, and forgets every entry once cleared.
 */
package com.didiglobal.homepage.widget.cardview.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class TemplateDiskCacheTest {

    @Test
    public void keepsTemplatesByUrlUntilCleared() throws Exception {
        TemplateDiskCache cache = new TemplateDiskCache(RuntimeEnvironment.getApplication());
        cache.put("https://cards.example/a.xml", "<card id=\"a\"/>");
        cache.put("https://cards.example/b.xml", "<card id=\"b\"/>");

        File a = cache.get("https://cards.example/a.xml");
        // The returned File holds exactly the text that was put, read back as UTF-8.
        assertEquals("<card id=\"a\"/>", new String(Files.readAllBytes(a.toPath()), StandardCharsets.UTF_8));
        assertNull(cache.get("https://cards.example/missing.xml"));

        cache.clear();
        // b was stored but never read before clear, so null here shows that clear drops every
        // entry, not just ones already fetched.
        assertNull(cache.get("https://cards.example/b.xml"));
    }
}
