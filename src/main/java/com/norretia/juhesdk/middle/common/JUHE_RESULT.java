package com.norretia.juhesdk.middle.common;

/**
 * Result codes the aggregator answers by itself.
 */
public enum JUHE_RESULT {
    INIT_ERROR(-1001, "初始化失败");

    public int code;
    public String msg;

    JUHE_RESULT(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }
}
