package cn.misatix.data.http.core.http.exception;

/**
 * A non-zero status of a BaiduBaseResponse; the message comes from erroCode2Message.
 */
public class BaiduServerException extends Exception {

    public BaiduServerException(String message) {
        super(message);
    }

    public static String erroCode2Message(int code) {
        return "识别服务出错(" + code + ")";
    }
}
