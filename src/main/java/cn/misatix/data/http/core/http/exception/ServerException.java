package cn.misatix.data.http.core.http.exception;

/**
 * An answer of the app server whose status is not 1, or a local failure reported the same way.
 * Status -10022 means the login has expired (BaseObserver clears the local user).
 */
public class ServerException extends Exception {
    private int code;

    public ServerException(String message) {
        super(message);
    }

    public ServerException(String message, int code) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
