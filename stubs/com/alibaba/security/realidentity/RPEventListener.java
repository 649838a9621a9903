// Stand-in for the real-person verification SDK (com.alibaba.security.realidentity), a sign-in-like
// service that is not rebuilt here: only the members that this app calls.
package com.alibaba.security.realidentity;

public interface RPEventListener {
    void onFinish(RPResult auditResult, String code, String msg);
}
