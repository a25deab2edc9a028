package com.didiglobal.teemo.model;

/**
 * A value rule: the value at keyPath must match regex; with useAsExtraAttr 1 it also goes with
 * the report under name.
 */
public class Regx {
    public String name;
    public String keyPath;
    public String regex;
    public int useAsExtraAttr;
}
