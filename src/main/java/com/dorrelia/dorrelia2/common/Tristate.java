package com.dorrelia.dorrelia2.common;

/**
 * USB连接状态枚举
 */
public enum Tristate {
    /**
     * Declaration order fixes ordinal(), so FALSE is 0, NORMAL 1 and ABNORMAL 2.
     */
    FALSE,      //未连接
    NORMAL,     //正常连接
    ABNORMAL,   //异常连接
}
