/*
 * Pairs two named outcomes with their numeric codes, -1 and 111, readable through the public code
 * field.
 */
package com.brinefen.sdk.web;

public enum WebResult {
    NETWORK_NOT_ALLOWED(-1),
    TOKEN_ERROR_111(111);

    public int code;

    WebResult(int code) {
        this.code = code;
    }
}
