package cn.misatix.data.http.core.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import cn.misatix.data.http.core.bean.BaseResponse;
import cn.misatix.data.http.core.http.exception.OtherException;
import cn.misatix.data.http.core.http.exception.ServerException;

import io.reactivex.Observable;

import org.junit.Test;

/**
 * The server envelope: status 1 with data passes the data on, any other status fails with the
 * server's message and status, and status 1 without data fails too.
 */
public class RxUtilsTest {

    private static Observable<String> handle(int status, String msg, String data) {
        BaseResponse<String> response = new BaseResponse<>();
        response.setStatus(status);
        response.setMsg(msg);
        response.setData(data);
        return Observable.just(response).compose(RxUtils.<String>handleResult());
    }

    @Test
    public void envelopeStatusDecidesTheResult() {
        assertEquals("d", handle(1, "ok", "d").blockingFirst());
        Throwable error = handle(-10022, "登录失效", "d").test().errors().get(0);
        assertTrue(error instanceof ServerException);
        assertEquals(-10022, ((ServerException) error).getCode());
        assertEquals("登录失效", error.getMessage());
        assertTrue(handle(1, "ok", null).test().errors().get(0) instanceof OtherException);
    }
}
