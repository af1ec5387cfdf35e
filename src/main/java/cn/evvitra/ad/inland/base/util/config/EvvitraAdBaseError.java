/*
 * Fixed error pairs, each a negative code with a message. They fit the (code, message) arguments
 * of the listeners' failure callbacks through getErrorCode and getErrorMessage.
 */
package cn.evvitra.ad.inland.base.util.config;

/**
 * Errors the mediation itself reports for an adapter.
 */
public enum EvvitraAdBaseError {
    OTHER_AD_IS_DESTROY(-1001, "ad is destroyed"),
    OTHER_AD_IS_EMPTY(-1002, "no ad returned"),
    OTHER_AD_RENDER_ERROR(-1003, "ad is not ready to render"),
    OTHER_AD_SHOW_ERROR(-1004, "ad is not ready to show");

    public final int errorCode;
    public final String errorMessage;

    EvvitraAdBaseError(int errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
