package com.didi.nmodel;

import com.garvidor.didi.tnet.NBaseResponse;

/**
 * The dAthenaTrigger answer: whether the go-pick page shows its sliding hint panel for the order,
 * whether the panel closes again by itself, and the panel's picture, titles, lines and contact
 * phone.
 */
public class NAthenaTriggerResponse extends NBaseResponse {
    public boolean trigger;
    public boolean autoPull;
    public String backgroundPicture;
    public String title1;
    public String title2;
    public String content1;
    public String content2;
    public String content3;
    public String contactPhone;
}
