/*
 * Holds one named sort selector: its default option and the full list of options, both as response
 * SortData.
 */
package com.didi.gsui.economy.trippicker.model;

import java.util.List;

public class SortWayModel {
    public String name;
    public NPullOrdersResponse.SortData defaultSort;
    public List<NPullOrdersResponse.SortData> sortList;
}
