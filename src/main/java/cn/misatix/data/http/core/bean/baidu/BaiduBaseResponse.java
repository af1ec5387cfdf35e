package cn.misatix.data.http.core.bean.baidu;

/**
 * Envelope of the Baidu answers: status 0 is success.
 */
public class BaiduBaseResponse<T> {
    private int status;
    private T data;

    public int getStatus() {
        return status;
    }

    public T getData() {
        return data;
    }
}
