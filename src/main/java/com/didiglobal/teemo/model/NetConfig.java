package com.didiglobal.teemo.model;

import java.util.List;

/**
 * The monitoring configuration: its rules.
 */
public class NetConfig {
    public List<NetConfigData> data;
}
