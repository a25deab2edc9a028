/*
 * Holds a position and a selected flag as public mutable fields, defaulting to 0 and false.
 */
package com.didiglobal.driver.component.bottomsheet.subcomponent.rewardv2;

public class ViewState {

    public int position;
    public boolean selected;
}
