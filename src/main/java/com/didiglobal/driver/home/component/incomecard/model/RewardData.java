/*
 * Holds the reward function list from "func_list". It starts as an empty ArrayList, and
 * getFuncList returns that same list rather than a copy.
 */
package com.didiglobal.driver.home.component.incomecard.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public final class RewardData implements Serializable {
    @SerializedName("func_list")
    private ArrayList<FunctionItem> funcList = new ArrayList<>();

    public final ArrayList<FunctionItem> getFuncList() {
        return funcList;
    }
}
