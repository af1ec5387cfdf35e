package cn.misatix.data.http.core.bean.idphoto;

/**
 * Envelope of the ID-photo answers: status 0 is success.
 */
public class IdPhotoBaseResponse<T> {
    private int status;
    private T data;

    public int getStatus() {
        return status;
    }

    public T getData() {
        return data;
    }
}
