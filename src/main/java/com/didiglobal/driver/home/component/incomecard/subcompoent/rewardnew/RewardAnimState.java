/*
 * Mutable holder that pairs a visibility flag, false by default, with a position.
 */
package com.didiglobal.driver.home.component.incomecard.subcompoent.rewardnew;

public class RewardAnimState {
    public boolean visible = false;

    public int position;
}
