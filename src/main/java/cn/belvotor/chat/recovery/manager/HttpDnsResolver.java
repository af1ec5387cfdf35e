/*
 * Resolves host names to IP addresses over HTTP and keeps the results in an in-memory cache.
 * resolveHost only reads the cache. When an entry is missing or past its TTL, it submits a
 * ResolveTask to a fixed pool of five threads. The task queries the resolver server and stores the
 * first returned IP, which later resolveHost calls then see. The cache map and executor are shared
 * by all tasks of one resolver, and getInstance hands out a lazily built shared instance.
 */
package cn.belvotor.chat.recovery.manager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 简化版 HTTPDNS 客户端。
 */
public class HttpDnsResolver {

    public static final String TAG = "HttpDnsMini";

    public static final String ACCOUNT_ID = "YOUR_ACCOUNT_ID";
    public static final String SERVER_IP  = "203.107.1.1";

    public static final int POOL_SIZE = 5;
    public static final int MAX_RETRY = 10;
    public static final int MAX_CACHE_SIZE = 100;
    public static final int DEFAULT_TTL_SECONDS = 30;

    /**
     * volatile makes the double-checked locking in getInstance publish a fully constructed
     * resolver to other threads.
     */
    public static volatile HttpDnsResolver instance = null;
    /**
     * Keyed by the host name passed to resolveHost and written only by ResolveTask, which bounds
     * new keys by MAX_CACHE_SIZE.
     */
    public ConcurrentMap<String, HostEntry> hostCache;
    public ExecutorService executor;
    /**
     * When true, resolveHost returns a fixed address without touching the cache or the network.
     */
    public boolean useTestServer = false;

    public HttpDnsResolver() {
        this.hostCache = new ConcurrentHashMap<>();
        this.executor = Executors.newFixedThreadPool(POOL_SIZE);
    }

    public static ConcurrentMap getHostCache(HttpDnsResolver resolver) {
        return resolver.hostCache;
    }

    public static HttpDnsResolver getInstance() {
        // The first check avoids locking once the instance exists; the second, under the class
        // lock, stops two threads that both saw null from each building a resolver.
        if (instance == null) {
            synchronized (HttpDnsResolver.class) {
                if (instance == null) {
                    instance = new HttpDnsResolver();
                }
            }
        }
        return instance;
    }

    /**
     * 解析域名获取 IP，缓存过期时在后台刷新
     *
     * @param hostName 域名
     * @return 缓存中的 IP 地址，无有效缓存时返回 null
     */
    public String resolveHost(String hostName) {
        if (useTestServer) {
            return "203.0.113.10";
        }

        HostEntry entry = hostCache.get(hostName);

        // Refresh is asynchronous, so the first call for an unknown host returns null and only a
        // later call gets the address; each call made before the task finishes submits another
        // task.
        if (entry == null || entry.isExpired()) {
            AppLogger.debug("[httpdnsmini] - refresh host: " + hostName);
            executor.submit(new ResolveTask(hostName));
        }

        // An expired entry is still served for 600 seconds past its TTL: with queryTime 1000 and
        // ttl 30, isExpired turns true after 1030 and isValid stays true until 1630, so calls in
        // between return the old IP while triggering refreshes.
        if (entry != null && entry.isValid()) {
            return entry.getIp();
        }

        return null;
    }

    // ==================== 内部类 ====================

    public class HostEntry {
        public String hostName;
        public String ip;
        public long ttl;
        /**
         * Seconds since the epoch, the same unit as ttl and the clocks read in isValid and
         * isExpired.
         */
        public long queryTime;

        public String getHostName() { return hostName; }
        public void setHostName(String hostName) { this.hostName = hostName; }

        public String getIp() { return ip; }
        public void setIp(String ip) { this.ip = ip; }

        public long getQueryTime() { return queryTime; }
        public void setQueryTime(long queryTime) { this.queryTime = queryTime; }

        public long getTtl() { return ttl; }
        public void setTtl(long ttl) { this.ttl = ttl; }

        public boolean isValid() {
            long now = System.currentTimeMillis() / 1000;
            return getQueryTime() + ttl + 600 > now;
        }

        public boolean isExpired() {
            long now = System.currentTimeMillis() / 1000;
            return getQueryTime() + ttl < now;
        }

        @Override
        public String toString() {
            return "[hostName=" + getHostName() + ", ip=" + this.ip + ", ttl=" + getTtl() + ", queryTime=" + this.queryTime + "]";
        }
    }

    /**
     * Runs on the executor; its result reaches resolveHost callers only through the cache.
     */
    public class ResolveTask implements Callable<String> {

        public String hostName;
        /**
         * Per-task flag that allows call to recurse for exactly one retry.
         */
        public boolean retried = false;

        public ResolveTask(String hostName) {
            this.hostName = hostName;
        }

        @Override
        public String call() {
            // A plain GET to the fixed server, with the account ID in the path and the host as a
            // query parameter.
            String url = "http://" + SERVER_IP + "/"
                    + ACCOUNT_ID + "/d?host=" + hostName;

            AppLogger.debug("[httpdnsmini] - buildUrl: " + url);

            InputStream inputStream = null;
            HttpURLConnection conn = null;
            try {
                URL urlConnection = new URL(url);
                conn = (HttpURLConnection) urlConnection.openConnection();
                // Each attempt can block a pool thread for up to about 20 seconds, 10 to connect
                // and 10 to read.
                conn.setConnectTimeout(10000);
                conn.setReadTimeout(10000);

                int responseCode = conn.getResponseCode();
                if (responseCode == HttpURLConnection.HTTP_OK) {
                    inputStream = conn.getInputStream();
                    BufferedReader reader = new BufferedReader(
                            new InputStreamReader(inputStream, "UTF-8"));
                    StringBuilder sb = new StringBuilder();
                    String line;
                    // Lines are joined without separators, which is harmless for JSON because
                    // newlines there are only whitespace.
                    while ((line = reader.readLine()) != null) {
                        sb.append(line);
                    }

                    JSONObject json = new JSONObject(sb.toString());
                    // getString, getLong and getJSONArray throw when a key is missing, and the
                    // catch below turns that into a retry.
                    String host = json.getString("host");
                    long ttl = json.getLong("ttl");
                    JSONArray ipsArray = json.getJSONArray("ips");
                    AppLogger.debug("[httpdnsmini] - ips:" + ipsArray.toString());

                    if (host != null && ipsArray.length() > 0) {
                        // A TTL of 0 becomes 30 seconds, so the new entry is not already expired
                        // when stored.
                        if (ttl == 0) {
                            ttl = DEFAULT_TTL_SECONDS;
                        }

                        HostEntry entry = new HostEntry();
                        // Only the first address is kept; any others in ips are dropped.
                        String ip = ipsArray.getString(0);
                        entry.setHostName(host);
                        entry.setTtl(ttl);
                        entry.setIp(ip);
                        entry.setQueryTime(System.currentTimeMillis() / 1000);

                        AppLogger.debug("[httpdnsmini] - resolve result:" + entry.toString());
                        // New keys are added only while the cache holds fewer than 100 entries,
                        // but an existing key is always replaced, so a full cache still refreshes
                        // hosts it already has; the key is the requested hostName, not the host
                        // from the response.
                        if (getHostCache(HttpDnsResolver.this).size() < MAX_CACHE_SIZE
                                || getHostCache(HttpDnsResolver.this).containsKey(hostName)) {
                            getHostCache(HttpDnsResolver.this).put(hostName, entry);
                        }

                        return ip;
                    }
                } else {
                    AppLogger.warn("[httpdnsmini] - responseCodeNot 200, but: " + responseCode);
                }
            } catch (Exception e) {
                // Exceptions are logged only in debug mode; otherwise the failure is silent apart
                // from the retry.
                if (AppLogger.isDebug()) {
                    e.printStackTrace();
                    AppLogger.logException(e);
                }
            } finally {
                // Cleanup runs before any retry, so the retry opens a fresh connection.
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (conn != null) {
                    conn.disconnect();
                }
            }

            // 失败时仅重试一次
            if (!retried) {
                // Non-200 responses, empty ips and exceptions all reach here; on the second run
                // retried is already true, so it returns null instead of recursing again.
                retried = true;
                return call();
            }
            return null;
        }
    }
}
