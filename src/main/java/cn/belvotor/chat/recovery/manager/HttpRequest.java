/*
 * Sends a single GET or POST through a shared HTTP client singleton and decides for each request
 * whether to route it through a carrier proxy. execute picks the proxy through getProxy. On API 11
 * and later, getProxy reads the JVM proxy properties, but only when the network type string
 * contains wap. On older releases it asks android.net.Proxy for the default host on mobile
 * networks. Only the application context is kept, so holding an instance does not keep an activity
 * alive, and setUrl can change the target between requests.
 */
package cn.belvotor.chat.recovery.manager;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Proxy;
import android.os.Build;
import android.text.TextUtils;

import java.net.URL;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.params.HttpParams;

public class HttpRequest {

    public static final String CONTENT_TYPE_OCTET_STREAM = "application/octet-stream;binary/octet-stream";
    public String url;
    public Context context;

    public HttpRequest(Context context) {
        this(context, null);
    }

    /**
     * A null context is stored as null. Network lookups then fail inside their try blocks and
     * report none or null instead of throwing.
     */
    public HttpRequest(Context context, String url) {
        if (context != null) {
            this.context = context.getApplicationContext();
        } else {
            this.context = context;
        }
        this.url = url;
    }

    /**
     * Returns wifi for an available Wi-Fi network, the lower-cased extra info for any other
     * available network, and none otherwise.
     */
    public final String getNetworkType() {
        String netType = "none";
        try {
            ConnectivityManager cMng = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

            NetworkInfo activeInfo = null;
            try {
                activeInfo = cMng.getActiveNetworkInfo();
            } catch (Exception e) {
                activeInfo = null;
            }
            if (activeInfo != null && activeInfo.isAvailable()) {
                if (activeInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                    netType = "wifi";
                } else {
                    // If the extra info is null, toLowerCase throws and the outer catch leaves the
                    // result at none.
                    netType = activeInfo.getExtraInfo().toLowerCase();
                }
            }
        } catch (Exception e) {
        }
        return netType;
    }

    public String getUrl() {
        return url;
    }

    /**
     * @param content 请求数据内容
     * @param headers 请求头部
     * @return 请求结果
     * @throws Throwable HttpRequest出异常
     */
    public HttpResponse execute(byte[] content, List<Header> headers) throws Throwable {
        ErrorReporter.report("msp", "requestUrl : " + url);
        HttpClientHolder client = HttpClientHolder.getInstance();
        // With no shared client, no request is made and the caller gets null rather than an
        // exception.
        if (client == null) {
            return null;
        }
        try {
            // These params belong to the shared client, so the proxy is set or cleared here for
            // every request.
            HttpParams httpParams = client.getParams();
            HttpHost host = getProxy();
            if (host != null) {
                httpParams.setParameter(ConnRoutePNames.DEFAULT_PROXY, host);
            } else {
                httpParams.removeParameter(ConnRoutePNames.DEFAULT_PROXY);
            }
            HttpUriRequest request = null;
            // Null or empty content selects a GET. Any bytes select a POST that carries them as an
            // octet-stream entity with keep-alive headers.
            if (content == null || content.length == 0) {
                request = new HttpGet(url);
            } else {
                HttpPost post = new HttpPost(url);
                ByteArrayEntity entity = new ByteArrayEntity(content);
                entity.setContentType(CONTENT_TYPE_OCTET_STREAM);
                post.setEntity(entity);
                post.addHeader("Accept-Charset", "UTF-8");
                post.addHeader("Connection", "Keep-Alive");
                post.addHeader("Keep-Alive", "timeout=180, max=100");
                request = post;
            }
            // Caller headers are added, not set, so they sit alongside the POST defaults rather
            // than replacing them.
            if (headers != null) {
                for (Header h : headers) {
                    request.addHeader(h);
                }
            }
            HttpResponse resp = client.execute(request);

            // The X-Hostname and X-ExecuteTime response headers are only logged for debugging, and
            // the response is returned unchanged.
            if (resp.getHeaders("X-Hostname") != null && resp.getHeaders("X-Hostname").length > 0 && resp.getHeaders("X-Hostname")[0] != null) {
                ErrorReporter.debug("msp", resp.getHeaders("X-Hostname")[0].toString());
            }
            if (resp.getHeaders("X-ExecuteTime") != null && resp.getHeaders("X-ExecuteTime").length > 0 && resp.getHeaders("X-ExecuteTime")[0] != null) {
                ErrorReporter.debug("msp", resp.getHeaders("X-ExecuteTime")[0].toString());
            }
            return resp;
        } catch (Throwable e) {
            try {
                client.release();
            } catch (Throwable th) {
            }
            throw e;
        }
    }

    public void setUrl(String str) {
        this.url = str;
    }

    /**
     * Returns null when the stored URL is null or malformed, after reporting the exception.
     */
    public URL toUrl() {
        URL url = null;
        try {
            url = new URL(this.url);
        } catch (Exception e) {
            ErrorReporter.report(e);
        }
        return url;
    }

    public HttpHost getProxyHost() {
        HttpHost host = null;
        NetworkInfo info = getActiveNetworkInfo2();
        // Only an available mobile network is considered, and a null default host yields no proxy.
        if (info != null && info.isAvailable() && info.getType() == ConnectivityManager.TYPE_MOBILE) {
            String proxyHost = Proxy.getDefaultHost();
            int proxyPort = Proxy.getDefaultPort();
            if (proxyHost != null) {
                host = new HttpHost(proxyHost, proxyPort);
            }
        }
        return host;
    }

    public HttpHost getProxy() {
        HttpHost proxy = null;
        // API level 11 is the switch point between reading the proxy system properties and using
        // the android.net.Proxy defaults.
        if (Build.VERSION.SDK_INT >= 11) {
            proxy = getWapProxy();
        } else {
            proxy = getProxyHost();
        }
        return proxy;
    }

    public final HttpHost getWapProxy() {
        String netType = getNetworkType();
        // Only network types containing wap continue. A type of wifi or none returns null here.
        if (netType != null && !netType.contains("wap")) {
            return null;
        }

        URL url = toUrl();
        if (url == null) {
            return null;
        }

        String host, port;
        if ("https".equalsIgnoreCase(url.getProtocol())) {
            host = System.getProperty("https.proxyHost");
            port = System.getProperty("https.proxyPort");
        } else {
            host = System.getProperty("http.proxyHost");
            port = System.getProperty("http.proxyPort");
        }
        if (!TextUtils.isEmpty(host)) {
            return new HttpHost(host, Integer.parseInt(port));
        } else {
            return null;
        }
    }

    /**
     * Performs the same lookup as getNetworkType, returning null if the context or service is
     * missing or the call throws.
     */
    public final NetworkInfo getActiveNetworkInfo2() {
        NetworkInfo info = null;
        try {
            ConnectivityManager cMng = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            info = cMng.getActiveNetworkInfo();
        } catch (Exception e) {
            info = null;
        }
        return info;
    }

}
