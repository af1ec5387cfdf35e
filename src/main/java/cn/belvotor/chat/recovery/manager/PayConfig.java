/*
 * Static settings for a payment SDK: live and development gateway URLs, a public key, a signature
 * hash and version strings. It also holds the URL prefixes, schemes and query fragments used to
 * start the payment app and to match its quit and return URLs.
 */
package cn.belvotor.chat.recovery.manager;

public class PayConfig {
    public static final String SIGNATURE_HASH = "DF:EB:19:0B:BC:A8:7E:F9:EC:8D:6A:D8:FF:17:59:2F:66:17:B4:8B:6C:3B:A4:9A:14:F7:E7:9D:09:88:5A:B3";

    /**
     * This field is not final, unlike GATEWAY_URL_DEV, so it can be reassigned at runtime, for
     * example to the development gateway. As a plain static field it has no synchronization.
     */
    public static String gatewayUrl = "https://mobilegw.alipay.com/mgw.htm";

    public static final String GATEWAY_URL_DEV = "https://mobilegw.alipaydev.com/mgw.htm";

    /**
     * Also non-final, so the key can be replaced at runtime like gatewayUrl.
     */
    public static String RSA_PUBLIC_KEY = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQDENksAVqDoz5SMCZq0bsZwE+I3NjrANyTTwUVSf1+ec1PfPB4tiocEpYJFCYju9MIbawR8ivECbUWjpffZq5QllJg+19CB7V5rYGcEnb/M7CS3lFF2sNcRFJUtXUUAqyR3/l7PmpxTwObZ4DLG258dhE2vFlVGXjnuLs+FI2hg4QIDAQAB";

    public static final String APP_ID = "YOUR_APP_ID";

    public static final String SDK_VERSION = "h.a.3.5.7";

    public static final String API_VERSION = "1";

    public static final String APP_VERSION = "15.5.7";

    public static final String KEY_DATA = "b6cbad6cbd5ed0d209afc69ad3b7a617efaae9b3c47eabe0be42d924936fa78c8001b1fd74b079e5ff9690061dacfa4768e981a526b9ca77156ca36251cf2f906d105481374998a7e6e6e18f75ca98b8ed2eaf86ff402c874cca0a263053f22237858206867d210020daa38c48b20cc9dfd82b44a51aeb5db459b22794e2d649";

    public static final String APP_START_SCHEME = "alipays://platformapi/startApp?";

    public static final String INTENT_START_PREFIX = "intent://platformapi/startapp?";

    public static final String QUIT_RESULT_PREFIX = "sdklite://h5quit?result=";

    public static final String QUIT_ACTION_URL = "http://m.alipay.com/?action=h5quit";

    public static final String QUIT_SCHEME = "sdklite://h5quit";

    public static final String END_CODE_PARAM = "&end_code=";

    /**
     * Ends in an opening double quote, for a return URL value wrapped in quotes; RETURN_URL_PARAM
     * is the unquoted form.
     */
    public static final String RETURN_URL_QUOTED_PARAM = "&return_url=\"";

    public static final String SERVICE_PARAM = "service=alipay.acquire.mr.ord.createandpay";

    public static final String RETURN_URL_PARAM = "&return_url=";

    /**
     * Starts false, and nothing in this class changes it.
     */
    public static boolean ready = false;

    public static final String CLIENT_GATEWAY_URL = "https://mclient.alipay.com/home/exterfaceAssign.htm?";

    public static final String WAP_GATEWAY_URL = "https://wappaygw.alipay.com/home/exterfaceAssign.htm?";

    public PayConfig() {
    }
}
