/*
 * Applies the mapper to each element in order and collects the results in a new ArrayList of the
 * same size. A null or empty input yields an empty list, never null.
 */
package com.didiglobal.driver.driver_uni_business.util;

import java.util.ArrayList;
import java.util.List;

public abstract class ListUtils {
  public static <From, To> List<To> map(List<From> list, Mapper<From, To> mapper) {
    List<To> out = new ArrayList<>();
    if (list != null && !list.isEmpty()) {
      for (From f : list) {
        out.add(mapper.run(f));
      }
    }
    return out;
  }

  public interface Mapper<From, To> {
    To run(From f);
  }
}
