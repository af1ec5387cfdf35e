/*
 * Callback for an OSS request of type T1: onSuccess receives the request and its result T2, and
 * onFailure receives the request with a client exception and a service exception.
 */
package cn.belvotor.chat.recovery.manager;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.model.OSSRequest;

public interface OssUploadCallback<T1 extends OSSRequest, T2 extends OssResult> {
    void onFailure(T1 t1, ClientException clientException, ServiceException serviceException);
    void onSuccess(T1 t1, T2 t2);
}
