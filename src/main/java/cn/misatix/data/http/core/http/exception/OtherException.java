package cn.misatix.data.http.core.http.exception;

/**
 * A successful status that carried no data.
 */
public class OtherException extends Exception {

    public OtherException() {
        super("数据为空");
    }
}
