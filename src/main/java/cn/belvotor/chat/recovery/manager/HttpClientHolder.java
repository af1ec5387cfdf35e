/*
 * Holds a single shared pooled HTTP client, created lazily under the class lock by getInstance.
 * Its timeouts are set once, when the holder is constructed.
 */
package cn.belvotor.chat.recovery.manager;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.PoolingClientConnectionManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

/**
 * 共享的 HttpClient：release 关闭连接后，下次 getInstance 重新创建
 */
@SuppressWarnings("deprecation")
public class HttpClientHolder {
    public static HttpClientHolder instance;
    public final DefaultHttpClient client;

    public HttpClientHolder() {
        HttpParams params = new BasicHttpParams();
        // Both timeouts are in milliseconds: 20 s to connect and 30 s waiting for data.
        HttpConnectionParams.setConnectionTimeout(params, 20000);
        HttpConnectionParams.setSoTimeout(params, 30000);
        client = new DefaultHttpClient(new PoolingClientConnectionManager(), params);
    }

    public static synchronized HttpClientHolder getInstance() {
        if (instance == null) {
            instance = new HttpClientHolder();
        }
        return instance;
    }

    public HttpParams getParams() {
        return client.getParams();
    }

    public HttpResponse execute(HttpUriRequest request) throws IOException {
        return client.execute(request);
    }

    public void release() {
        synchronized (HttpClientHolder.class) {
            // The slot is cleared only if it still holds this holder, so releasing an old holder
            // never drops a newer one.
            if (instance == this) {
                instance = null;
            }
        }
        // Shutdown runs outside the lock, and a reference kept after release still points at this
        // closed client, so callers should call getInstance again.
        client.getConnectionManager().shutdown();
    }
}
