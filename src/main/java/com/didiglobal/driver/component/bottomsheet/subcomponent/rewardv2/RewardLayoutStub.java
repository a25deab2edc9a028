/*
 * Declares an empty final class with no fields or methods, holding no state.
 */
package com.didiglobal.driver.component.bottomsheet.subcomponent.rewardv2;

public final class RewardLayoutStub {

}
