package com.didiglobal.driver.sdk.zeus.model;

/** A centred popup dialog: background colour, width in dp and corners besides the shared fields. */
public class DialogModel extends BaseDialogModel {
    public String bgColor;
    public int width;
    public boolean hasCorner;
}
