/*
 * Converts two button variants into DrawerConfig and checks okStyle, the primary button text and
 * the list of extra buttons each one sets.
 */
package com.didi.global.globaluikit.button.variant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.didi.global.globaluikit.common.ButtonItem;
import com.didi.global.globaluikit.drawer.DrawerConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The drawer's button variants: what each sets on the drawer's config. */
@RunWith(RobolectricTestRunner.class)
public class ButtonVariantsTest {

    @Test
    public void theMinorVariantSetsItsButtonBesideTheOkButtonAndTheBasicOneAddsNothing() {
        // The minor variant's first item becomes primaryButton and its second becomes the only
        // entry in buttons, with okStyle set to true.
        DrawerConfig minor = new MinorButtonVariant("minor", new ButtonItem("OK", null),
                new ButtonItem("Later", null)).convert();
        assertTrue(minor.okStyle);
        assertEquals("OK", minor.primaryButton.config.text);
        assertEquals(1, minor.buttons.size());
        assertEquals("Later", minor.buttons.get(0).config.text);

        // A basic variant with one item leaves okStyle false and adds no extra buttons.
        DrawerConfig basic = new BasicButtonVariant("basic", new ButtonItem("OK", null)).convert();
        assertFalse(basic.okStyle);
        assertTrue(basic.buttons.isEmpty());
    }
}
