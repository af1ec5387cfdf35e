package cn.belvotor.chat.recovery.manager;

import java.util.Map;

/**
 * The answer to a data report: whether it succeeded, its result code and the data sent back.
 */
public class ApiResponse {
    public boolean success;
    public String resultCode;
    public Map<String, String> resultData;
}
