/*
 * Declares an empty final class with no fields or methods.
 */
package com.didiglobal.driver.main.gasstationmap.repository;

public final class GasStationTagRepository {
}
