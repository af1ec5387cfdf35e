package cn.misatix.data.http.core.bean.nwdn;

/**
 * Envelope of the photo-repair answers: code 0 is success, else message tells why.
 */
public class BaseNwdnResponse<T> {
    private int code;
    private String message;
    private T data;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public T getData() {
        return data;
    }
}
