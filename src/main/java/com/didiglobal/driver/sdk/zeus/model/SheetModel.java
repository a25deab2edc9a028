package com.didiglobal.driver.sdk.zeus.model;

import java.io.Serializable;

/** A bottom sheet: its extra info line and the union style of its button group. */
public class SheetModel extends BaseDialogModel {
    public Extra extra;
    public int buttonUnion;

    public static class Extra implements Serializable {
        public String content;
        /** 1 highlight, 2 safety, 3 positive, 4 normal, else neutral. */
        public int style;
    }
}
