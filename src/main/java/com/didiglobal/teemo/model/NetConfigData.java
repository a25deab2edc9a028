package com.didiglobal.teemo.model;

import java.util.List;

/**
 * The rules of the apis (or BFF abilities) named in urlFlag.
 */
public class NetConfigData {
    public List<String> urlFlag;
    public String bffKeyPath;
    public List<Regx> requestBodyRegex;
    public List<Regx> requestQueryRegex;
    public List<Regx> responseRegex;
    public String lamboInfoPath;
    public ErrData errData;
}
