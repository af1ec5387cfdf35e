// Stand-in for the Sigmob ad SDK (not served here): every load answers with an error, so no Sigmob ad is shown.
package com.sigmob.windad;

public class WindAdError {
    public static final WindAdError NOT_SERVED = new WindAdError(600000, "Sigmob SDK not available");

    public final int errorCode;
    public final String message;

    public WindAdError(int errorCode, String message) {
        this.errorCode = errorCode;
        this.message = message;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getMessage() {
        return message;
    }
}
