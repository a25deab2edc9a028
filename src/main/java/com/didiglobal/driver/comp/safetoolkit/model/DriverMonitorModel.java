package com.didiglobal.driver.comp.safetoolkit.model;

import java.io.Serializable;

/**
 * The trip monitor's touch-off push: its notification text, bubble text, the pop-up's title and
 * buttons for level 2, and how long the float shows, in seconds.
 */
public class DriverMonitorModel implements Serializable {
    public String push_id;
    public String text;
    public String text_bubble;
    public int level;
    public String pop_title;
    public String pop_button_yes;
    public String pop_button_no;
    public int show_time;
}
