/*
 * Stand-in for the result callback of the maker's blank-page monitor (not served), under the
 * short name the code uses: a(name, result) gets each check's result, with "check_count" (1 for
 * the first check) and "is_blank" (1 blank, 0 not blank, -1 the check failed).
 */
package com.didi.blank.monitor;

import java.util.HashMap;

public interface b_2 {

    void a(String name, HashMap<String, Object> result);
}
