/*
 * Declares an empty class with no fields or methods, holding no state.
 */
package com.didiglobal.driver.component.cardviewnew;

public class CardViewConfig {
}
