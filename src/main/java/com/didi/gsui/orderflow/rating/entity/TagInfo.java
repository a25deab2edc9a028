package com.didi.gsui.orderflow.rating.entity;

import java.io.Serializable;

/** A rating tag: its id, sent back when chosen, and its text. */
public class TagInfo implements Serializable {
    public long tagId;
    public String text;
}
