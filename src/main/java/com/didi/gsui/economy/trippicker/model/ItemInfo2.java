/*
 * A plain row model with a title, a count and a selection flag that starts false.
 */
package com.didi.gsui.economy.trippicker.model;

public class ItemInfo2 {
     public String title;
     public int count;
     public boolean selected = false;
}
