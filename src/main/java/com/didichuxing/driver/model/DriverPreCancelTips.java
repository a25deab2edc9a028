package com.didichuxing.driver.model;

import java.util.List;

/**
 * The server's advice shown before the driver cancels an order: text, the cancel-rule link, the
 * buttons and, optionally, the punishment that the cancel brings.
 */
public class DriverPreCancelTips {
    public String title;
    public String context;
    public String covid_icon;
    public LinkText linkText;
    public List<Operation> operations;
    public PunishInfo punishInfo;

    public static class LinkText {
        public String title;
        public String link;
    }

    public static class PunishInfo {
        public String title;
        public int showType;
    }
}
