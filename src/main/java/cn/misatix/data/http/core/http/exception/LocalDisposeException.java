package cn.misatix.data.http.core.http.exception;

/**
 * A failure of local work (unpacking, parsing a backup) reported through an Rx error.
 */
public class LocalDisposeException extends Exception {

    public LocalDisposeException(String message) {
        super(message);
    }
}
