/*
 * Declares an empty class with no fields or methods, holding no state.
 */
package com.didiglobal.driver.component.bottomsheet.subcomponent.reward;

public class RewardModel {
}
