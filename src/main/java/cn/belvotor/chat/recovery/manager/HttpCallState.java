/*
 * Mutable holder that adds an HTTP request description, an OkHttp Response and a status code to
 * CallState; setters store values without validation, and statusCode reads 0 until set.
 */
package cn.belvotor.chat.recovery.manager;

import okhttp3.Response;

public class HttpCallState extends CallState {
    public RequestInfo request;
    public int statusCode;
    public Response response;

    public RequestInfo getRequest() {
        return request;
    }

    public Response getResponse() {
        return response;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public void setRequest(RequestInfo request) {
        this.request = request;
    }

    public void setResponse(Response response) {
        this.response = response;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }
}
