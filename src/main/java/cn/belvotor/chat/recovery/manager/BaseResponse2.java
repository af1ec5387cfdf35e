package cn.belvotor.chat.recovery.manager;

/**
 * Whether a report call succeeded, and its error code when not.
 */
public abstract class BaseResponse2 {
    public boolean success;
    public String errorCode;
}
