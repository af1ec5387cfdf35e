// Stand-in for the Alipay SDK (not served here): result of an intercepted H5 payment.
package cn.belvotor.chat.recovery.manager;

public class H5PayResult {
    private final String resultCode;
    private final String returnUrl;

    public H5PayResult(String resultCode, String returnUrl) {
        this.resultCode = resultCode;
        this.returnUrl = returnUrl;
    }

    public String getResultCode() {
        return resultCode;
    }

    public String getReturnUrl() {
        return returnUrl;
    }
}
