package com.didichuxing.driver.model;

/**
 * One button of a server-driven dialog: its text, its look (showType 1 to 3) and what it does
 * (btnType, handed back to the dialog's listener).
 */
public class Operation {
    public String title;
    public int showType;
    public int btnType;
}
