/*
 * Standard HTTP header field names kept as string constants, so request code can name headers such
 * as Authorization, Content-Type or Range without repeating literals.
 */
package cn.belvotor.chat.recovery.manager;

/**
 * 存储http请求使用的头部
 */
public interface HttpHeaders {
    /**
     * Header names are case-insensitive in HTTP; the mixed-case spelling here is the usual form.
     */
    String ETAG = "ETag";
    String AUTHORIZATION = "Authorization";
    String CACHE_CONTROL = "Cache-Control";
    String CONTENT_DISPOSITION = "Content-Disposition";
    String CONTENT_ENCODING = "Content-Encoding";
    String CONTENT_LENGTH = "Content-Length";
    String CONTENT_MD5 = "Content-MD5";
    String CONTENT_TYPE = "Content-Type";
    String DATE = "Date";
    String EXPIRES = "Expires";
    String HOST = "Host";
    String LAST_MODIFIED = "Last-Modified";
    String LOCATION = "Location";
    String RANGE = "Range";
    String USER_AGENT = "User-Agent";
}
