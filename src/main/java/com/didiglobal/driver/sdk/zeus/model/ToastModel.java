package com.didiglobal.driver.sdk.zeus.model;

import java.io.Serializable;

/** A toast: its text and icon (1 success, 2 failure, else none). */
public class ToastModel implements Serializable {
    public String content;
    public int icon;
}
