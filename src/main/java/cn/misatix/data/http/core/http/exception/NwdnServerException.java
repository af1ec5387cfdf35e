package cn.misatix.data.http.core.http.exception;

/**
 * A non-zero code of a BaseNwdnResponse, with the server's message.
 */
public class NwdnServerException extends Exception {
    private int code;

    public NwdnServerException(String message, int code) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
