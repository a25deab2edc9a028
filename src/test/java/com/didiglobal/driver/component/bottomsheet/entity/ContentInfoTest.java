package com.didiglobal.driver.component.bottomsheet.entity;

import static org.junit.Assert.assertEquals;

import java.util.HashSet;
import java.util.Set;

import org.junit.Test;

/** A styled text item is the same item when its text, color and size match, in a set as well. */
public class ContentInfoTest {

    @Test
    public void itemsThatDifferOnlyInDarkColorAndWeightAreOneEntryOfASet() {
        Set<ContentInfo> items = new HashSet<>();
        items.add(new ContentInfo("3 trips left", "#333333", "#FFFFFF", 14, 1, 0, 0, null, null));
        items.add(new ContentInfo("3 trips left", "#333333", "#EEEEEE", 14, 0, 0, 1, null, null));

        assertEquals(1, items.size());
    }
}
