/*
 * Empty class with no fields or methods; only its type carries meaning.
 */
package com.didiglobal.driver.component.stayingarea.fence;

public class FenceStub {
}
