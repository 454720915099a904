// Stand-in for the QQ sign-in SDK (a sign-in service is not rebuilt here): an error.
package com.tencent.tauth;

public class UiError {
    public final int errorCode;
    public final String errorMessage;

    /**
     * This takes no errorDetail, unlike the QQ SDK's UiError.
     */
    public UiError(int errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    @Override
    public String toString() {
        return "QQ error " + errorCode + ": " + errorMessage;
    }
}
