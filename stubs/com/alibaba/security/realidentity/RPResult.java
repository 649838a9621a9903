// Stand-in for the real-person verification SDK (com.alibaba.security.realidentity), a sign-in-like
// service that is not rebuilt here: only the members that this app calls.
package com.alibaba.security.realidentity;

public enum RPResult {
    AUDIT_PASS(1, "认证通过"),
    AUDIT_FAIL(2, "认证不通过"),
    AUDIT_NOT(-1, "未认证");

    public final int code;
    public final String message;

    RPResult(int code, String message) {
        this.code = code;
        this.message = message;
    }
}
