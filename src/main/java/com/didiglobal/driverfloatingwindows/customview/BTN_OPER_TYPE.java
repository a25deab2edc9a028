package com.didiglobal.driverfloatingwindows.customview;

/** Which button of a tips view was pressed. */
public enum BTN_OPER_TYPE {
    FIRST_OPER,
    SECOND_OPER
}
