package cn.belvotor.chat.recovery.manager;

/**
 * 字符串结果回调
 */
public interface StringCallback {
    /**
     * 成功响应回调
     *
     * @param response 服务响应
     */
    void onSuccess(String response);

    /**
     * 失败响应回调
     *
     * @param e 错误
     */
    void onFailure(Throwable e);
}
