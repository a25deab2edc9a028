/*
 * Stand-in for the manual input entries of the scan screen of the maker's scan library (not
 * served), as the intent carries them.
 */
package com.didiglobal.scan.data;

import java.io.Serializable;
import java.util.ArrayList;

public class ManualInputInfo implements Serializable {

    private final ArrayList<ManualInputInfoItem> items = new ArrayList<>();

    public ArrayList<ManualInputInfoItem> getItems() {
        return items;
    }
}
