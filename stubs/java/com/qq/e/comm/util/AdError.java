/*
 * Stand-in for the Tencent GDT ad SDK, which is not served: why no ad was shown.
 */
package com.qq.e.comm.util;

public class AdError {

    /** GDT's "no ad to show" code. */
    public static final int NO_AD = 5004;

    private final int errorCode;
    private final String errorMsg;

    public AdError(int errorCode, String errorMsg) {
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
    }

    public String getErrorMsg() {
        return errorMsg;
    }
}
