/*
 * Answer of getTxToken: a token nested one level down under data, read through
 * getData().getToken().
 */
package cn.misatix.data.http.core.bean.tencent;

/**
 * Tencent customer-service token answer.
 */
public class TxServiceBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String token;

        public String getToken() {
            return token;
        }
    }
}
