package com.didi.safetoolkit.business.toolkit.model;

import java.io.Serializable;

/**
 * What the trip recording menu shows: whether a recording can start now, the recording terms' link,
 * and whether the auto-record switch is offered and on.
 */
public class SfViewRecordMenuModel implements Serializable {

    public boolean canRecord;
    public String detailLawUrl;
    public boolean autoRecordEnable;
    public boolean autoRecordOn;
}
